package com.lorrafen.ads.amazon.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig
import com.lorrafen.ads.auction.AuctionProvider

interface AmazonConfig : AuctionProvider {
    /**
     * Amazon ad will be disabled if [isEnabled] == false.
     */
    val isEnabled: Boolean
    override val network: AdNetwork get() = AdNetwork.AMAZON

    /**
     * Amazon application key.
     */
    val appKey: String

    /**
     * Slot prices from config.
     */
    val slotPrices: Map<String, Float>

    /**
     * Config for banner PreBid ads.
     */
    val preBidBannerConfig: AmazonPreBidConfig

    /**
     * Config for interstitial PreBid ads.
     */
    val preBidInterstitialConfig: AmazonPreBidConfig

    /**
     * Config for rewarded PreBid ads.
     */
    val preBidRewardedConfig: AmazonPreBidConfig

    /**
     * Amazon takes part only in PreBid auctions, each ad type switched by its own config. Other
     * providers and types are never eligible.
     */
    override fun isEligible(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.PREBID -> {
                when (adType) {
                    AdType.BANNER -> preBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                    AdType.REWARDED -> preBidRewardedConfig.isEnabled
                    else -> false
                }
            }
            else -> false
        }
    }
}
