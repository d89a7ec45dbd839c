/*
 * Shared base for Smaato pre-bid adapters: a subclass starts a UnifiedBidding request inside a
 * Single and passes it the listener from createListener, which resolves that Single with the
 * returned bid or fails it. mapResult then turns the bid into the common Bid, with the provider
 * acting as config and its ad space id as the group name.
 */
package com.lorrafen.ads.prebid.smaato

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding
import io.reactivex.SingleEmitter

/**
 * Base Smaato UnifiedBidding pre-bid adapter.
 */
internal abstract class SmaatoBaseBidder(
    protected val provider: SmaatoPreBidProvider,
    adType: AdType
) : AbstractBidAdapter<UBBid>(adType) {

    override val config: SmaatoPreBidProvider get() = provider

    override val adGroupName: String
        get() = provider.adSpaceId

    protected fun createListener(emitter: SingleEmitter<UBBid>): UnifiedBidding.PrebidListener {
        // A null bid counts as failure, and the Single errors with the text of the accompanying
        // error.
        return UnifiedBidding.PrebidListener { bid, error ->
            bid?.let {
                emitter.onSuccess(it)
            } ?: run {
                emitter.onError(Exception(error!!.error.toString()))
            }
        }
    }

    override fun mapResult(result: UBBid): Bid {
        return Bid(
            network = adNetwork,
            adapterId = id,
            price = result.bidPrice.toFloat(),
            payload = buildString {
                // The payload is the keyword followed by one ",key:value" per metadata entry;
                // keyword "kw" with metadata {a=1, b=2} gives "kw,a:1,b:2".
                append(result.mopubPrebidKeyword)
                result.metadata.forEach { (key, value) ->
                    append(",")
                    append("$key:$value")
                }
            }
        )
    }
}
