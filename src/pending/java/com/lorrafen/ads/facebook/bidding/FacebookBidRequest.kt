package com.lorrafen.ads.facebook.bidding

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.BidPriceFormatter
import com.lorrafen.ads.bid.log.BidManagerLog
import com.facebook.u.a.a_2
import com.facebook.u.d.b_2
import com.facebook.u.d.d_2
import g.a.y
import g.a.z
import java.net.URLEncoder

abstract class FacebookBidRequest(
        adType: AdType,
        private val adFormat: d_2,
        override val provider: FacebookPreBidAdapter
) : AbstractBidAdapter<b_2>(adType) {

    override val adGroupName: String
        get() = provider.placement

    override fun loadBidInternal(): y<b_2> {
        // Bridges the callback request to a single: success emits the response, failure errors
        // with the given message.
        return y.h { emitter ->
            requestBid(emitter)
        }
    }

    private fun requestBid(emitter: z<b_2>) {
        com.facebook.u.c.a.c_2.b_2(provider.appId, provider.placement, adFormat, provider.bidderToken)
                .p(provider.isTestModeEnabled)
                .a()
                .a(object : a_2 {
                    override fun a(response: b_2) {
                        emitter.onSuccess(response)
                    }

                    override fun b(error: String?) {
                        emitter.onError(Exception(error))
                    }
                })
    }

    override fun mapResult(result: b_2): Bid {
        // URL-encoded so commas and colons in the payload cannot break the bid string fields.
        val payload = URLEncoder.encode(result.payload, Charsets.UTF_8.name())
        // Price is divided by 100, e.g. 250 becomes 2.5.
        val rawPrice = result.price / 100.0
        // E.g. "fb_pf:2.5,placement_id:<id>,adm:<encoded payload>".
        val rawBid = "${provider.prefix}:$rawPrice,placement_id:${result.placementId},adm:$payload"
        val priceFloorBid = BidPriceFormatter.applyPriceFloor(rawBid, adType, provider.prefix, adNetwork)
        BidManagerLog.logFine("$adNetwork-$adType. Bid conversion: $rawBid->$priceFloorBid")
        return FacebookBid(adNetwork, id, rawPrice.toFloat(), priceFloorBid, result)
    }
}
