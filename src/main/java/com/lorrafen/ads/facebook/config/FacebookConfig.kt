/*
 * Facebook settings: a main switch, an app id and one prebid config for each format, plus the
 * auction eligibility rules for the Facebook network.
 */
package com.lorrafen.ads.facebook.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.facebook.prebid.PreBidConfig

interface FacebookConfig : AuctionProvider {

    val isEnabled: Boolean

    val appId: String

    val preBidBannerConfig: PreBidConfig

    val preBidInterstitialConfig: PreBidConfig

    val preBidRewardedConfig: PreBidConfig

    /**
     * Only prebid can include Facebook; dalvavel, mediator and native are never eligible.
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider) = when (adProvider) {
        AdProvider.DALVAVEL -> false
        AdProvider.MEDIATOR -> false
        // Each prebid format is gated by its own config. The when expressions have no else branch,
        // so adding an AdType or AdProvider value forces this mapping to be updated.
        AdProvider.PREBID -> when (adType) {
            AdType.BANNER -> preBidBannerConfig.isEnabled
            AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
            AdType.REWARDED -> preBidRewardedConfig.isEnabled
            AdType.NATIVE -> false
        }
    }

    override val network: AdNetwork
        get() = AdNetwork.FACEBOOK
}
