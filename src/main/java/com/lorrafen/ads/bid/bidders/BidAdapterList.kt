/*
 * Wraps the three injected interstitial sources in their adapters once, at construction. Every
 * getBids call then returns that same fixed list, in constructor order.
 */
package com.lorrafen.ads.bid.bidders

import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.adapter.BidAdapter
import com.lorrafen.ads.amazon.interstitial.AmazonInterstitialProvider
import com.lorrafen.ads.amazon.interstitial.AmazonInterstitialSource
import com.lorrafen.ads.bidmachine.interstitial.InterstitialBidLoader
import com.lorrafen.ads.bidmachine.interstitial.InterstitialProvider
import com.lorrafen.ads.facebook.interstitial.FacebookInterstitialAdapter
import com.lorrafen.ads.facebook.interstitial.FacebookInterstitialProvider

/**
 * Provides list of active bidders.
 */
internal class BidAdapterList(
    amazonBidProvider: AmazonInterstitialSource,
    bidMachineBidProvider: InterstitialProvider,
    facebookBidProvider: FacebookInterstitialProvider
) : BidProvider {

    private val adapters = listOf(
        AmazonInterstitialProvider(amazonBidProvider),
        InterstitialBidLoader(bidMachineBidProvider),
        FacebookInterstitialAdapter(facebookBidProvider)
    )

    /**
     * Returns the same list instance on every call.
     */
    override fun getBids(): List<BidAdapter> = adapters

}
