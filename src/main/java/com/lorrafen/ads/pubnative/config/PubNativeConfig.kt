/*
 * PubNative's auction entry. It reports its network as PUBNATIVE and decides eligibility per
 * provider and ad type.
 */
package com.lorrafen.ads.pubnative.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfig

interface PubNativeConfig : AuctionProvider {
    val preBidBannerConfig: PubNativePreBidConfig

    override val network: AdNetwork
        get() = AdNetwork.PUBNATIVE

    /**
     * Only banner through PREBID can be eligible, and only when that banner config is enabled.
     * Every other pairing returns false. The when covers every case with no else branch, so a new
     * enum value must be handled here.
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean =
        when (adProvider) {
            AdProvider.DALVAVEL -> false
            AdProvider.PREBID -> when (adType) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> false
                AdType.REWARDED -> false
                AdType.NATIVE -> false
            }
            AdProvider.MEDIATOR -> false
        }

}
