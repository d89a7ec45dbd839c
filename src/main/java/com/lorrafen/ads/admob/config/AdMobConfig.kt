/*
 * Describes AdMob's auction settings: the network identity is fixed to ADMOB, and there is one
 * DalvaVel placement config each for banner, interstitial and rewarded ads. isEligible combines
 * these to decide, per ad type and provider, whether AdMob takes part in an auction.
 */
package com.lorrafen.ads.admob.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig
import com.lorrafen.ads.auction.AuctionProvider

interface AdMobConfig : AuctionProvider {

    override val network: AdNetwork
        get() = AdNetwork.ADMOB

    val dalvaVelBannerConfig: AdMobDalvaVelConfig

    val dalvaVelInterstitialConfig: AdMobDalvaVelConfig

    val dalvaVelRewardedConfig: AdMobDalvaVelConfig

    // Only post-bid placements are driven by this network's configs
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean {
        // For example, an INTERSTITIAL request is eligible exactly when
        // dalvaVelInterstitialConfig.isEnabled is true. NATIVE has no config here, so it is never
        // eligible.
        return when (adProvider) {
            AdProvider.DALVAVEL -> when (adType) {
                AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                AdType.NATIVE -> false
            }
            AdProvider.PREBID, AdProvider.MEDIATOR -> false
        }
    }

    /**
     * Declared empty so that extension members can be attached as AdMobConfig.Companion.
     */
    companion object
}
