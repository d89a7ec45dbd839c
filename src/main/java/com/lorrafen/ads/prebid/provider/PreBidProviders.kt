/*
 * Gathers five prebid sources into one BidProvider. At construction, each injected network
 * provider is wrapped once in its matching BidAdapter. getBids then returns that same list on
 * every call, in the order Amazon, BidMachine, PubNative, Smaato, Facebook.
 */
package com.lorrafen.ads.prebid.provider

import com.lorrafen.ads.amazon.prebid.banner.AmazonBannerLoader
import com.lorrafen.ads.amazon.prebid.banner.AmazonConfiguredPreBidLoader
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.adapter.BidAdapter
import com.lorrafen.ads.bidmachine.banner2.BannerBidLoader
import com.lorrafen.ads.bidmachine.banner2.BannerProvider
import com.lorrafen.ads.facebook.banner.FacebookBannerAdapter
import com.lorrafen.ads.facebook.banner.FacebookBannerProvider
import com.lorrafen.ads.prebid.smaato.banner.SmaatoBannerBidder
import com.lorrafen.ads.prebid.smaato.banner.SmaatoBannerPreBidProvider
import com.lorrafen.ads.pubnative.banner.PubNativeBannerAdapter
import com.lorrafen.ads.pubnative.banner.PubNativeBannerProvider

internal class PreBidProviders(
    amazonBidProvider: AmazonConfiguredPreBidLoader,
    bidMachineBidProvider: BannerProvider,
    pubNativeBidProvider: PubNativeBannerProvider,
    smaatoBidProvider: SmaatoBannerPreBidProvider,
    facebookBidProvider: FacebookBannerProvider,
) : BidProvider {
    /**
     * Callers share these adapter instances, and callers that iterate the list see this order.
     * Adding a network takes both a constructor parameter and an entry here.
     */
    private val providers: List<BidAdapter> = listOf(
        AmazonBannerLoader(amazonBidProvider),
        BannerBidLoader(bidMachineBidProvider),
        PubNativeBannerAdapter(pubNativeBidProvider),
        SmaatoBannerBidder(smaatoBidProvider),
        FacebookBannerAdapter(facebookBidProvider),
    )

    override fun getBids(): List<BidAdapter> = providers
}
