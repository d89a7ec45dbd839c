/*
 * Loads an Amazon video pre-bid as an RxJava Single and maps the response to a Bid.
 * loadBidInternal fixes the video size from the config. The companion loadAd then sends a
 * DTBAdRequest with the config's custom targets and that size, and passes the SDK callback result
 * to the Single. mapResult turns a response price point into a price through the config's slot
 * price lookup.
 */
package com.lorrafen.ads.amazon.prebid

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
 * Provides a logic for loading amazon video pre-bid.
 */
internal abstract class AmazonVideoLoader(
    adType: AdType,
    private val provider: AmazonPreBidLoader
) : AbstractBidAdapter<DTBAdResponse>(adType) {

    override val config: AmazonPreBidLoader = provider

    /**
     * The size is computed once, when this method is called, not on subscription; each
     * subscription to the returned Single sends a new request.
     */
    override fun loadBidInternal(): Single<DTBAdResponse> {
        val adSize = createVideoSize()
        return Single.create<DTBAdResponse> { emitter ->
            loadAd(
                adapter = this,
                adSize = adSize,
                emitter = emitter
            )
        }
    }

    /**
     * Creates video [DTBAdSize].
     */
    private fun createVideoSize(): DTBAdSize.DTBVideo = when {
        // The four branches cover each combination of isDeviceSupported and isAvailable. For
        // example, supported and available gives 1024x768, while neither gives 320x480.
        config.isDeviceSupported && config.isAvailable -> DTBAdSize.DTBVideo(1024, 768, config.getSlotUuid())
        config.isDeviceSupported && !config.isAvailable -> DTBAdSize.DTBVideo(768, 1024, config.getSlotUuid())
        !config.isDeviceSupported && config.isAvailable -> DTBAdSize.DTBVideo(480, 320, config.getSlotUuid())
        !config.isDeviceSupported && !config.isAvailable -> DTBAdSize.DTBVideo(320, 480, config.getSlotUuid())
        else -> DTBAdSize.DTBVideo(320, 480, config.getSlotUuid())
    }

    override val adGroupName: String
        get() = config.getSlotUuid()

    override fun mapResult(result: DTBAdResponse): Bid {
        // The price point key comes from the response's first ad size, or from a freshly built
        // video size if the response has none; a missing price becomes 0f in the Bid.
        val price = config.getPrice(
            result.getPricePoints(result.dtbAds.getOrNull(0)
                ?: createVideoSize()
            )
        )
        return Bid(adNetwork, id, price ?: 0f, result.moPubKeywords, result.crid)
    }

    companion object {
        private fun loadAd(
            adapter: AmazonVideoLoader,
            adSize: DTBAdSize.DTBVideo,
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

                override fun onFailure(adError: AdError) {
                    // Only the error message is kept; the AdError itself is not passed on.
                    emitter.onError(Exception(adError.message))
                }
            })
        }

    }
}
