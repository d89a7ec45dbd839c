/*
 * Loads an Amazon banner pre-bid as an RxJava Single and maps the response to a Bid.
 * loadBidInternal picks the banner size from the config. The companion loadAd then sends a
 * DTBAdRequest with the config's custom targets and that size, and the SDK callback completes or
 * fails the Single.
 */
package com.lorrafen.ads.amazon.prebid.banner

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.adapter.AbstractBidAdapter
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Provides a logic for loading amazon banner pre-bid.
 */
internal class AmazonBannerLoader(
    private val provider: AmazonConfiguredPreBidLoader
) : AbstractBidAdapter<DTBAdResponse>(AdType.BANNER) {
    override val config: AmazonConfiguredPreBidLoader = provider

    override fun loadBidInternal(): Single<DTBAdResponse> {
        val adSize = createBannerSize()
        return Single.create<DTBAdResponse> { emitter ->
            loadAd(
                adapter = this,
                adSize = adSize,
                emitter = emitter
            )
        }
    }

    /**
     * Creates banner [DTBAdSize].
     */
    private fun createBannerSize(): DTBAdSize {
        // Banner size depends only on isDeviceSupported: 728x90 when true, 320x50 otherwise, both
        // tied to the config's slot UUID.
        return DTBAdSize(
            if (config.isDeviceSupported) 728 else 320,
            if (config.isDeviceSupported) 90 else 50,
            config.getSlotUuid()
        )
    }

    override val adGroupName: String get() = config.getSlotUuid()

    override fun mapResult(result: DTBAdResponse): Bid {
        // Price points are read for a banner size rebuilt from the current config, not taken from
        // the response. The resulting key is looked up in the slot price map, and a missing price
        // becomes 0f.
        val price = config.getPrice(
            result.getPricePoints(createBannerSize())
        )
        return Bid(adNetwork, id, price ?: 0f, result.moPubKeywords, result.crid)
    }

    companion object {
        private fun loadAd(
            adapter: AmazonBannerLoader,
            adSize: DTBAdSize,
            emitter: SingleEmitter<DTBAdResponse>
        ) {
            val dtbAdLoader = DTBAdRequest().apply {
                adapter.config.getCustomTargets().forEach { item ->
                    putCustomTarget(item.key, item.value)
                }
                setSizes(adSize)
            }
            dtbAdLoader.loadAd(object : DTBAdCallback {
                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    emitter.onSuccess(dtbAdResponse)
                }

                // Failure surfaces as a plain Exception carrying only the SDK error message.
                override fun onFailure(adError: AdError) {
                    emitter.onError(Exception(adError.message))
                }
            })
        }
    }

}
