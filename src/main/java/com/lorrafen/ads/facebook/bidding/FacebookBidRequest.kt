/*
 * Requests a Facebook bid for one ad format and turns the response into a Bid that carries a
 * payload string. loadBidInternal wraps the callback-based bidder in a Single. mapResult builds
 * the payload from the network bid's price, placement and markup, then passes it through the price
 * floor step.
 */
package com.lorrafen.ads.facebook.bidding

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.BidPriceFormatter
import com.lorrafen.ads.bid.log.BidManagerLog
import com.facebook.biddingkit.bridge.callback.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.Bid as NetworkBid
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.net.URLEncoder

internal abstract class FacebookBidRequest(
        adType: AdType,
        private val adFormat: FacebookAdBidFormat,
        private val provider: FacebookPreBidAdapter
) : AbstractBidAdapter<NetworkBid>(adType) {

    override val config: FacebookPreBidAdapter get() = provider

    override val adGroupName: String
        get() = provider.placement

    override fun loadBidInternal(): Single<NetworkBid> {
        // Single.create waits for a subscriber before requesting, so each subscriber builds a new
        // bidder with the app id and token current at that moment.
        return Single.create { emitter ->
            requestBid(emitter)
        }
    }

    private fun requestBid(emitter: SingleEmitter<NetworkBid>) {
        FacebookBidder.Builder(provider.appId, provider.placement, adFormat, provider.bidderToken)
                .setTestMode(provider.isTestModeEnabled)
                .build()
                .retrieveBid(object : BidResponseCallback {
                    override fun handleBidResponse(response: NetworkBid) {
                        emitter.onSuccess(response)
                    }

                    override fun handleBidResponseFailure(error: String?) {
                        // A null failure message still signals an error, just an error with no
                        // message.
                        emitter.onError(Exception(error))
                    }
                })
    }

    override fun mapResult(result: NetworkBid): Bid {
        // The ad markup is URL-encoded so that its commas and colons cannot break the
        // comma-separated payload.
        val payload = URLEncoder.encode(result.payload, Charsets.UTF_8.name())
        // The price is divided by 100, so 250 becomes 2.5, and the payload looks like
        // fb_pf:2.5,placement_id:...,adm:....
        val rawPrice = result.price / 100.0
        val rawBid = "${provider.prefix}:$rawPrice,placement_id:${result.placementId},adm:$payload"
        val priceFloorBid = BidPriceFormatter.applyPriceFloor(rawBid, adType, provider.prefix, adNetwork)
        BidManagerLog.logFine("$adNetwork-$adType. Bid conversion: $rawBid->$priceFloorBid")
        return FacebookBid(adNetwork, id, rawPrice.toFloat(), priceFloorBid, result)
    }
}
