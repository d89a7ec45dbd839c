/*
 * Writes one info-level log entry that sums up which banner ad sources are switched on, read from
 * an AdsConfig.
 */
package com.lorrafen.ads.banner.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigDescriber
import com.lorrafen.ads.banner.log.BannerLogger

internal class BannerConfigLogger : ConfigDescriber() {

    /**
     * Only reads the config; each line sits under Banner, PreBid, Mediator or DalvaVel by its
     * indentation, with statusText() for flags and describe() for the DalvaVel network configs.
     * Each pre-bid network line reads that network's own flag, so a network can show as on while
     * the PreBid line above it is off.
     */
    override fun apply(config: AdsConfig) {
        // The raw string is logged without trimIndent, so its leading spaces and blank first line
        // appear in the output.
        BannerLogger.logInfo(
                """ 
    Banner(${config.bannerConfig.isEnabled.statusText()})
         PreBid(${config.bannerConfig.preBidConfig.isEnabled.statusText()})
            -Amazon(${config.amazonConfig.preBidBannerConfig.isEnabled.statusText()})
            -BidMachine(${config.bidMachineConfig.preBidBannerConfig.isEnabled.statusText()})
            -PubNative(${config.pubNativeConfig.preBidBannerConfig.isEnabled.statusText()})
            -Smaato(${config.smaatoConfig.preBidConfig.isEnabled.statusText()})
            -Facebook(${config.facebookConfig.preBidBannerConfig.isEnabled.statusText()})
        Mediator(${config.mediatorConfig.bannerMediatorConfig.isEnabled.statusText()})
        DalvaVel(${config.bannerConfig.dalvaVelConfig.isEnabled.statusText()})
            -AdMob(${config.adMobConfig.dalvaVelBannerConfig.describe()})
            -BidMachine(${config.bidMachineConfig.dalvaVelBannerConfig.describe()})
            -Smaato(${config.smaatoConfig.dalvaVelConfig.describe()})
            -Inneractive(${config.inneractiveConfig.bannerConfig.describe()})
        """
        )
    }
}
