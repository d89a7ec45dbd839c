/*
 * Runs a BidMachine rewarded auction as an RxJava Single and maps the returned request to a Bid.
 * Listener callbacks end the Single, and the request goes out with the provider's app context.
 * mapResult fetches the auction parameters, turns them into keywords, applies the placement prefix
 * through the price floor formatter, and uses the auction price.
 */
package com.lorrafen.ads.bidmachine.rewarded2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.BidPriceFormatter
import com.lorrafen.ads.bid.log.BidManagerLog
import com.mopub.mobileads.BidMachineUtils
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.models.AuctionResult
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class RewardedBidLoader(
    private val provider: RewardedProvider
) : AbstractBidAdapter<RewardedRequest>(AdType.REWARDED) {

    override val config: RewardedProvider
        get() = provider

    override fun loadBidInternal(): Single<RewardedRequest> {
        // A fresh RewardedRequest is built and sent on each subscription; only the first terminal
        // event reaches the subscriber.
        return Single.create { emitter ->
            RewardedRequest.Builder()
                .setListener(object : AdRequest.AdRequestListener<RewardedRequest> {

                    override fun onRequestExpired(rewardedRequest: RewardedRequest) {
                        // tryOnError ignores the expiry if the Single is already done or disposed.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }

                    override fun onRequestFailed(rewardedRequest: RewardedRequest, bmError: BMError) {
                        emitter.onError(Exception(bmError.message))
                    }

                    override fun onRequestSuccess(
                        rewardedRequest: RewardedRequest,
                        auctionResult: AuctionResult
                    ) {
                        emitter.onSuccess(rewardedRequest)
                    }
                }).build()
                .request(config.appContext)
        }
    }

    override fun mapResult(result: RewardedRequest): Bid {
        val auctionParams = BidMachineFetcher.fetch(result)
        val originalKeywords: String = BidMachineUtils.toKeywords(auctionParams.orEmpty())

        // Null auction result or price yields 0f; 0.75 becomes 0.75f.
        val price: Float = result.auctionResult?.price?.toFloat() ?: 0f

        val finalKeywords: String = BidPriceFormatter.applyPriceFloor(
            originalKeywords,
            adType,
            config.placementPrefix,
            adNetwork
        )

        BidManagerLog.debug("$adNetwork-$adType. Bid conversion: $originalKeywords->$finalKeywords")
        return Bid(adNetwork, adapterId = id, price = price, payload = finalKeywords)
    }
}
