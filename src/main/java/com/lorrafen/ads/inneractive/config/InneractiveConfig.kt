/*
 * Answers the auction's eligibility question for this network. Only the DALVAVEL provider
 * qualifies, and then per ad type through that type's own config flag.
 */
package com.lorrafen.ads.inneractive.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfig

/**
 * Inneractive takes part only in banner and interstitial post-bid (DalvaVel).
 */
interface InneractiveConfig : AuctionProvider {

    val isEnabled: Boolean

    val bannerConfig: InneractiveDalvaVelConfig

    val interstitialConfig: InneractiveDalvaVelConfig

    override val network: AdNetwork
        get() = AdNetwork.INNERACTIVE

    /**
     * The top-level isEnabled is not read here: DALVAVEL with BANNER returns
     * bannerConfig.isEnabled even when isEnabled is false.
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean =
        adProvider == AdProvider.DALVAVEL && when (adType) {
            AdType.BANNER -> bannerConfig.isEnabled
            AdType.INTERSTITIAL -> interstitialConfig.isEnabled
            // The when has no else branch, so adding an AdType value stops compilation until it is
            // handled here.
            AdType.REWARDED, AdType.NATIVE -> false
        }
}
