/*
 * Turns BidMachineConfig partner settings into BidMachine partner registrations. Criteo and
 * AdColony are handled separately. A disabled partner is skipped entirely. An enabled one is built
 * from its id, gets one mediation entry for each non-empty ad unit or zone, and is then passed to
 * BidMachine.registerNetworks in its own call.
 */
package com.lorrafen.ads.bidmachine

import android.content.Context
import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import com.lorrafen.extensions.isTablet
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.Orientation
import io.bidmachine.ads.networks.adcolony.AdColonyConfig
import io.bidmachine.ads.networks.criteo.CriteoConfig

/**
 * Registers third-party demand partners in BidMachine from the configuration.
 */
object BidMachineNetworks {

    /**
     * Configure third-party demand partners via the configuration data.
     */
    @JvmStatic
    fun configureNetworks(context: Context, config: BidMachineConfig) {
        // Criteo
        config.criteoConfig.let { criteo ->
            if (criteo.isEnabled) {
                // Example: an enabled Criteo with an empty banner unit and only a portrait unit
                // set gets a single InterstitialStatic Portrait entry, and it is still registered.
                val criteoConfiguration = CriteoConfig(criteo.publisherId).apply {
                    if (criteo.bannerAdUnit.isNotEmpty()) {
                        // The banner size follows the device: Banner_728x90 when context.isTablet
                        // holds, Banner_320x50 otherwise.
                        withMediationConfig(
                            if (context.isTablet)
                                AdsFormat.Banner_728x90
                            else
                                AdsFormat.Banner_320x50,
                            criteo.bannerAdUnit
                        )
                    }
                    if (criteo.interStaticPortAdUnit.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.InterstitialStatic,
                            criteo.interStaticPortAdUnit,
                            Orientation.Portrait
                        )
                    }
                    // This uses the same format as the portrait entry, and only the Orientation
                    // tells the two apart.
                    if (criteo.interStaticLandAdUnit.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.InterstitialStatic,
                            criteo.interStaticLandAdUnit,
                            Orientation.Landscape
                        )
                    }
                }
                BidMachine.registerNetworks(criteoConfiguration)
            }
        }

        // AdColony
        config.adColonyConfig.let { adColony ->
            if (adColony.isEnabled) {
                // AdColony entries carry no orientation. An enabled partner with both zones empty
                // is still registered, with only its app id.
                val adColonyConfiguration = AdColonyConfig(adColony.appId).apply {
                    if (adColony.interstitialZoneId.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.Interstitial,
                            adColony.interstitialZoneId
                        )
                    }
                    if (adColony.rewardedZoneId.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.Rewarded,
                            adColony.rewardedZoneId
                        )
                    }
                }
                BidMachine.registerNetworks(adColonyConfiguration)
            }
        }
    }

}
