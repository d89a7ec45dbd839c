/*
 * Runs a BidMachine interstitial auction as an RxJava Single and converts the returned request
 * into a Bid. No size is set, unlike the banner loader. The listener ends the Single on success,
 * failure or expiry. mapResult then derives keywords and price from the request and applies the
 * provider's placement prefix through the price floor formatter.
 */
package com.lorrafen.ads.bidmachine.interstitial

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.BidPriceFormatter
import com.lorrafen.ads.bid.log.BidManagerLog
import com.mopub.mobileads.BidMachineUtils
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class InterstitialBidLoader(
    private val provider: InterstitialProvider
) : AbstractBidAdapter<InterstitialRequest>(AdType.INTERSTITIAL) {

    override val config: InterstitialProvider
        get() = provider

    override fun loadBidInternal(): Single<InterstitialRequest> {
        // The request is built and sent anew for every subscription, and only the first callback
        // to reach the emitter takes effect.
        return Single.create { emitter ->
            InterstitialRequest.Builder()
                .setListener(object : AdRequest.AdRequestListener<InterstitialRequest> {

                    override fun onRequestExpired(interstitialRequest: InterstitialRequest) {
                        // Expiry uses tryOnError, which silently does nothing once the Single is
                        // already terminated or disposed.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }

                    override fun onRequestFailed(
                        interstitialRequest: InterstitialRequest,
                        bmError: BMError
                    ) {
                        // The SDK error's message becomes the exception message seen by
                        // subscribers.
                        emitter.onError(Exception(bmError.message))
                    }

                    override fun onRequestSuccess(
                        interstitialRequest: InterstitialRequest,
                        auctionResult: AuctionResult
                    ) {
                        emitter.onSuccess(interstitialRequest)
                    }
                }).build()
                .request(config.appContext)
        }
    }

    override fun mapResult(result: InterstitialRequest): Bid {
        val auctionParams = BidMachineFetcher.fetch(result)
        val originalKeywords: String = BidMachineUtils.toKeywords(auctionParams.orEmpty())

        // Without an auction result or price the bid is worth 0f; 2.5 becomes 2.5f.
        val price: Float = result.auctionResult?.price?.toFloat() ?: 0f

        val finalKeywords: String = BidPriceFormatter.applyPriceFloor(
            originalKeywords,
            adType,
            config.placementPrefix,
            adNetwork
        )

        BidManagerLog.debug("$adNetwork-$adType. Bid conversion: $originalKeywords->$finalKeywords")
        return Bid(network = adNetwork, adapterId = id, price = price, payload = finalKeywords)
    }
}
