/*
 * Turns a HyBid header-bidding ad request into a Bid for the bid manager. loadBidInternal wraps
 * the callback-based RequestManager in an RxJava Single, and mapResult converts the returned Ad's
 * ecpm into a price and a payload string. Subclasses supply the provider, which gives the zone id
 * and conversion key, and the RequestManager.
 */
package com.lorrafen.ads.pubnative.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.BidPriceFormatter
import com.lorrafen.ads.bid.log.BidManagerLog
import io.reactivex.Single
import java.math.BigDecimal
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.models.Ad
import net.pubnative.lite.sdk.models.IntegrationType

internal abstract class PubNativeBidRequest(
    private val provider: PubNativePreBidProvider,
    adType: AdType
) : AbstractBidAdapter<Ad>(adType) {

    abstract val pubNativeProvider: PubNativePreBidProvider

    protected abstract val requestManager: RequestManager

    override val adGroupName: String get() = pubNativeProvider.zoneId

    /**
     * Search for bid price in Ad response
     */
    private fun getNormalizedEcpm(ad: Ad): Float? =
        ad.ecpm?.toInt()
            ?.let { BigDecimal.valueOf(it.toLong()).divide(ecpmDivisor) }
            ?.toFloat()

    /**
     * Nothing is sent until subscription, and each subscription sets up the same requestManager
     * again and sends a new request. The listener maps success and failure onto the emitter.
     */
    final override fun loadBidInternal(): Single<Ad> = Single.create { emitter ->
        requestManager.apply {
            setZoneId(pubNativeProvider.zoneId)
            setIntegrationType(IntegrationType.HEADER_BIDDING)
            setRequestListener(object : RequestManager.RequestListener {
                override fun onRequestSuccess(ad: Ad) {
                    emitter.onSuccess(ad)
                }

                override fun onRequestFail(error: Throwable) {
                    emitter.onError(error)
                }
            })
        }.requestAd()
    }

    final override fun mapResult(result: Ad): Bid {
        // An ad with no ecpm is still turned into a bid, with price 0.
        val bidPrice = getNormalizedEcpm(result) ?: 0f

        // The key and price are joined as "pn_pf:2.5", and BidPriceFormatter turns that into the
        // payload.
        val originPrice = pubNativeProvider.conversionKey + ":" + bidPrice
        val convertedPrice =
            BidPriceFormatter.applyPriceFloor(originPrice, adType, pubNativeProvider.conversionKey, adNetwork)

        BidManagerLog.logFine("${adNetwork}-${adType}. Bid conversion: $originPrice->$convertedPrice")

        return Bid(
            network = adNetwork,
            adapterId = this.id,
            price = bidPrice,
            payload = convertedPrice
        )
    }
}
