/*
 * Exposes a fixed set of three rewarded bid adapters through the BidProvider contract, each
 * adapter wrapping one of the injected sources.
 */
package com.lorrafen.ads.bidding

import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.adapter.BidAdapter
import com.lorrafen.ads.amazon.rewarded.AmazonRewardedProvider
import com.lorrafen.ads.amazon.rewarded.AmazonRewardedSource
import com.lorrafen.ads.bidmachine.rewarded2.RewardedBidLoader
import com.lorrafen.ads.bidmachine.rewarded2.RewardedProvider
import com.lorrafen.ads.facebook.rewarded.FacebookRewardedAdapter
import com.lorrafen.ads.facebook.rewarded.FacebookRewardedProvider

internal class BidProviderList(
    amazonBidProvider: AmazonRewardedSource,
    bidMachineBidProvider: RewardedProvider,
    facebookBidProvider: FacebookRewardedProvider
) : BidProvider {

    /**
     * Built once at construction, so getBids returns this same list instance on every call, in
     * constructor-argument order.
     */
    private val providers: List<BidAdapter> = listOf(
        AmazonRewardedProvider(amazonBidProvider),
        RewardedBidLoader(bidMachineBidProvider),
        FacebookRewardedAdapter(facebookBidProvider)
    )

    override fun getBids(): List<BidAdapter> {
        return providers
    }
}
