/*
 * Runs a BidMachine banner auction as an RxJava Single and turns the returned request into a Bid.
 * loadBidInternal picks a size from the provider, builds a BannerRequest whose listener ends the
 * Single, and sends it with the provider's app context. mapResult reads the auction parameters and
 * price from that request and rewrites its keywords with the provider's placement prefix.
 */
package com.lorrafen.ads.bidmachine.banner2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import com.lorrafen.ads.bid.adapter.BidPriceFormatter
import com.lorrafen.ads.bid.log.BidManagerLog
import com.mopub.mobileads.BidMachineUtils
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BannerBidLoader(
    private val provider: BannerProvider
) : AbstractBidAdapter<BannerRequest>(AdType.BANNER) {

    override val config: BannerProvider
        get() = provider

    override fun loadBidInternal(): Single<BannerRequest> {
        // Leaderboard size on tablets, standard banner otherwise
        val size = if (config.isDeviceSupported)
            BannerSize.Size_728x90
        else
            BannerSize.Size_320x50

        // Each subscription builds and sends a new request; the Single delivers only its first
        // terminal event.
        return Single.create { emitter ->
            BannerRequest.Builder()
                .setSize(size)
                .setListener(object : AdRequest.AdRequestListener<BannerRequest> {

                    override fun onRequestExpired(bannerRequest: BannerRequest) {
                        // tryOnError does nothing if the Single has already finished or been
                        // disposed, rather than passing the error to RxJava's global handler.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }

                    override fun onRequestFailed(bannerRequest: BannerRequest, bmError: BMError) {
                        emitter.onError(Exception(bmError.message))
                    }

                    override fun onRequestSuccess(
                        bannerRequest: BannerRequest,
                        auctionResult: AuctionResult
                    ) {
                        emitter.onSuccess(bannerRequest)
                    }
                }).build()
                .request(config.appContext)
        }
    }

    override fun mapResult(result: BannerRequest): Bid {
        // A null parameter map is replaced by an empty one before keyword conversion.
        val auctionParams = BidMachineFetcher.fetch(result)
        val originalKeywords: String = BidMachineUtils.toKeywords(auctionParams.orEmpty())

        // A missing auction result or price gives 0f; a price of 1.25 becomes 1.25f.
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
