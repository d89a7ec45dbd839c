package com.lorrafen.ads.unity.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig

/**
 * Contains Unity configuration.
 */
interface UnityConfig : AuctionProvider {
    val dalvaVelInterstitialConfig: UnityDalvaVelConfig
    val dalvaVelRewardedConfig: UnityDalvaVelConfig

    /**
     * The network is always UNITY, while each format's DalvaVel settings come from the two configs
     * above.
     */
    override val network: AdNetwork
        get() = AdNetwork.UNITY

    /**
     * Check that provider is eligible for showing for given [adType]
     * @param adType ad format type
     * @param adProvider ad serving technology within given [adType]
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean =
        when (adProvider) {
            // Only DalvaVel interstitial and rewarded can be eligible, each following its own
            // config's isEnabled. Every other provider and format is always false.
            AdProvider.DALVAVEL -> {
                when (adType) {
                    AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                    AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                    AdType.BANNER -> false
                    AdType.NATIVE -> false
                }
            }
            AdProvider.PREBID -> false
            AdProvider.MEDIATOR -> false
        }

}
