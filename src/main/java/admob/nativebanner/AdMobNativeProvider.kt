/*
 * Turns an auction price into an AdMob native ad load and wraps the loaded ad as a banner bid
 * result. loadBid picks a price floor and ad unit, checks that a banner container with a position
 * is registered, and returns a Single that starts the load only when subscribed. loadNativeAd
 * builds the loader and request, and onNativeAdLoaded wraps the ad in NativeBanner and emits a
 * Success. A shared AtomicBoolean and the AdListenerProxy tie these steps together: cancellation
 * clears the proxy's delegate unless the ad has already been handed to NativeBanner, which
 * installs its own delegate.
 */
package admob.nativebanner

import android.content.Context
import android.os.Bundle
import ads.bidding.BidResult
import ads.events.AdLoadInfoImpl
import app.ads.dalvavel.DalvaVelLogger
import app.banner.AdBanner
import app.banner.BannerContainer
import app.banner.BannerPosition
import app.banner.dalvavel.BannerDalvaVelParams
import app.banner.dalvavel.BaseBannerDalvaVelAdapter
import app.banner2.BannerEventReporter
import admob.nativepostbid.PostBidProviderWrapperNative
import io.reactivex.Single as ResultStream
import io.reactivex.SingleEmitter as ResultEmitter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import java.util.concurrent.atomic.AtomicBoolean

internal class AdMobNativeProvider(
    di: PostBidProviderWrapperNative
) : BaseBannerDalvaVelAdapter<AdMobNativeAdapter>(di.adapter, di.calendar) {

    private val loggerDi = di.loggerDi

    /**
     * The request gets a copy of the getNpaBundle bundle, not the bundle itself, attached as
     * network extras for AdMobAdapter on a builder first passed through forwardNpaIfSet.
     */
    private fun buildAdRequest(): AdRequest {
        val requestBuilder = GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder())
        val extras = Bundle(GooglePlayServicesAdapterConfiguration.getNpaBundle())
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        return requestBuilder.build()
    }

    override fun loadBid(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): ResultStream<BidResult<AdBanner>> {
        // The pair holds the floor price first and the ad unit id second. Null means no ad unit
        // matched finalPrice and produces the missing-adUnit failure.
        val priceToAdUnitIdPair = provider.findAdUnitForPrice(finalPrice)

        return if (priceToAdUnitIdPair != null) {
            val priceFloor = priceToAdUnitIdPair.first
            val adUnitId = priceToAdUnitIdPair.second
            DalvaVelLogger.log("[AdMobNativeBanner] process request with priceFloor $priceFloor & adUnit: $adUnitId")
            // Read once into a local so the null checks and every later use see the same
            // container.
            val bannerContainer = bannerContainer
            val position = bannerContainer?.position

            if (bannerContainer != null && position != null) {
                val context = bannerContainer.context
                // Single.create runs this block on each subscription, so every subscriber starts
                // its own native ad load.
                ResultStream.create { emitter: ResultEmitter<BidResult<AdBanner>> ->
                    loadNativeAd(
                        body = bannerContainer,
                        context = context,
                        adUnitId = adUnitId,
                        provider = this,
                        params = params,
                        price = priceFloor,
                        timestamp = requestedTimestamp,
                        position = position,
                        emitter = emitter
                    )
                }
            } else {
                // With no container or no position, the result fails at once and no network
                // request is made.
                ResultStream.just(
                    BidResult.Fail(
                        adNetwork,
                        "Not registered."
                    )
                )
            }
        } else {
            ResultStream.just(
                BidResult.Fail(
                    adNetwork,
                    "Unable to serve ad due to missing adUnit."
                )
            )
        }
    }

    companion object {
        private fun loadNativeAd(
            body: BannerContainer,
            context: Context,
            adUnitId: String,
            provider: AdMobNativeProvider,
            params: BannerDalvaVelParams,
            price: Double,
            timestamp: Long,
            position: BannerPosition,
            emitter: ResultEmitter<BidResult<AdBanner>>
        ) {
            // Stays true until the ad is handed to NativeBanner; while it is true, cancellation
            // clears the proxy delegate.
            val dispose = AtomicBoolean(true)
            val adListenerProxy = AdListenerProxy()
            // This delegate turns a LoadAdError into a Fail result sent through onSuccess, so the
            // Single completes with a value rather than with an error.
            adListenerProxy.setDelegate(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    emitter.onSuccess(
                        BidResult.Fail(
                            provider.adNetwork,
                            error.toString()
                        )
                    )
                }
            })

            // The AdChoices icon is placed top-left, and multiple images are not requested.
            val builder: AdLoader.Builder = AdLoader.Builder(context, adUnitId)
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setRequestMultipleImages(false).build()
                )
                .forNativeAd { nativeAd ->
                    onNativeAdLoaded(
                        emitter = emitter,
                        provider = provider,
                        params = params,
                        price = price,
                        timestamp = timestamp,
                        adUnitId = adUnitId,
                        position = position,
                        dispose = dispose,
                        body = body,
                        adListenerProxy = adListenerProxy,
                        nativeAd = nativeAd
                    )
                }
            val adLoader = builder.withAdListener(adListenerProxy)
                .build()

            // RxJava runs this on downstream disposal and also after any onSuccess. A delivered
            // banner has already cleared the flag and keeps its delegate, while a failure or a
            // cancelled load leaves the proxy with none.
            emitter.setCancellable {
                if (dispose.get()) {
                    adListenerProxy.setDelegate(null)
                }
            }

            // The load starts only after the cancellable is registered, so a disposal during
            // loading is still handled.
            adLoader.loadAd(provider.buildAdRequest())
        }

        private fun onNativeAdLoaded(
            emitter: ResultEmitter<BidResult<AdBanner>>,
            provider: AdMobNativeProvider,
            params: BannerDalvaVelParams,
            price: Double,
            timestamp: Long,
            adUnitId: String,
            position: BannerPosition,
            dispose: AtomicBoolean,
            body: BannerContainer,
            adListenerProxy: AdListenerProxy,
            nativeAd: NativeAd
        ) {
            // A load that finishes after the subscriber has disposed is destroyed at once, because
            // nothing will show it.
            if (!emitter.isDisposed) {
                // Revenue is the matched price floor, not the finalPrice passed to loadBid.
                // creativeId is null when the ad has no response info.
                val loadInfo = AdLoadInfoImpl(
                    adType = provider.adType,
                    id = params.impressionId,
                    revenue = price,
                    requestedTimestamp = timestamp,
                    loadedTimestamp = provider.calendar.now(),
                    network = provider.adNetwork,
                    networkPlacement = adUnitId,
                    creativeId = nativeAd.responseInfo?.responseId
                )
                val reporter = BannerEventReporter(
                    impression = loadInfo,
                    position = position,
                    placement = params.placement,
                    di = provider.loggerDi
                )
                // This must come before NativeBanner is created, because its init swaps the proxy
                // delegate. It must also come before onSuccess, whose trailing disposal would
                // otherwise run the cancellable and clear that delegate.
                dispose.set(false)

                val native = NativeBanner(
                    template = provider.provider.dalvaVelConfig.template,
                    impressionData = loadInfo,
                    logger = reporter,
                    bannerContainer = body,
                    nativeAd = nativeAd,
                    adListenerProxy = adListenerProxy,
                    isSmart = provider.provider.dalvaVelConfig.isSmart
                )

                // The reported bid price is also the floor, and the network is taken from the
                // adapter config.
                emitter.onSuccess(
                    BidResult.Success(
                        adNetwork = provider.provider.adNetwork,
                        price = price,
                        priority = provider.priority,
                        ad = native
                    )
                )
            } else {
                nativeAd.destroy()
            }
        }
    }

}
