/*
 * Turns a bid price into an AdMob interstitial load. processRequest maps the final price to a
 * price floor and ad unit, then returns a stream whose emitter is fed by the SDK load callbacks. A
 * loaded ad is wrapped in AdMobInterstitial together with its load info and a show-events
 * reporter. Cancelling the stream detaches the load callback through AdLoadCallbackProxy.
 */
package app.admob2

import ads.context.AdContext
import adloader.AdLoadParams
import adloader.BaseAdLoader
import app.ads.dalvavel2.AdMobDalvaVelDi
import adrequest.AdRequestFactory
import ads.bidding.BidResult
import ads.bidding.BidResult.BidFailure
import ads.bidding.BidResult.BidSuccess
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import adstate2.FullscreenAd
import ads.events.AdLoadInfoImpl
import app.ads.dalvavel.DalvaVelLogger
import ads.interstitial.ShowEventsReporter
import stream.ResultEmitter
import stream.ResultStream

internal class AdMobInterstitialLoader(
    di: AdMobDalvaVelDi
) : BaseAdLoader<AdMobConfigProvider>(
    adConfig = di.adMobDalvaVelProvider,
    timeSource = di.clock
) {

    private val services: AdContext = di.deviceInfo

    override fun processRequest(
        finalPrice: Double,
        params: AdLoadParams,
        requestedTimestamp: Long
    ): ResultStream<BidResult<FullscreenAd>> {

        val price2AdUnit = adConfig.findAdUnitForPrice(finalPrice)
        // With no ad unit for this price, a failed bid is returned at once and no SDK load is
        // attempted.
        if (price2AdUnit == null) {
            val error = "Unable to serve ad due to missing adUnit."

            return ResultStream.just(BidFailure(network, error))
        }

        // The floor reported in the log and in the bid is the one from the config lookup, not
        // finalPrice itself.
        val (priceFloor, adUnitId) = price2AdUnit
        DalvaVelLogger.instance.debug("[AdMobInter] process request with priceFloor $priceFloor & adUnit: $adUnitId")

        return ResultStream.create { emitter ->
            loadAd(params, adUnitId, priceFloor, requestedTimestamp, emitter)
        }
    }

    private fun loadAd(
        params: AdLoadParams,
        adUnitId: String,
        price: Double,
        loadStart: Long,
        emitter: ResultEmitter<BidResult<FullscreenAd>>
    ) {
        val loadCallback = object : InterstitialAdLoadCallback() {

            // loadEnd is read from timeSource when this callback runs, so the recorded span runs
            // from requestedTimestamp to the SDK's load result; auctionId comes from the SDK
            // response info.
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                val info = AdLoadInfoImpl(
                    ads = adsController,
                    info = params.impressionInfo,
                    price = price,
                    loadStart = loadStart,
                    loadEnd = timeSource.now(),
                    network = AdNetwork.ADMOB_DALVAVEL,
                    adUnitId = adUnitId,
                    auctionId = interstitialAd.responseInfo.responseId
                )

                val showEvents = ShowEventsReporter(info, services)
                val result = BidSuccess(
                    adNetwork = adConfig.adNetwork,
                    price = price,
                    priority = priority,
                    ad = AdMobInterstitial(
                        impressionData = info,
                        logger = showEvents,
                        interstitial = interstitialAd
                    )
                )
                emitter.onSuccess(result)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A load error is still delivered through onSuccess, as a BidFailure carrying the
                // error text, so the stream ends with a result rather than an error.
                val result = BidFailure<FullscreenAd>(network, loadAdError.toString())
                emitter.onSuccess(result)
            }
        }

        // The SDK holds the proxy, not loadCallback. Cancelling the emitter nulls the proxy's
        // target, so a result that arrives after cancellation is dropped.
        val callbackProxy = AdLoadCallbackProxy(callback = loadCallback).apply {
            emitter.setCancellable { callback = null }
        }

        // The builder is passed through the shared request factory before build, so every load
        // uses its request settings.
        val adRequest = AdRequestFactory.instance.decorate(AdRequest.Builder()).build()
        InterstitialAd.load(params.context, adUnitId, adRequest, callbackProxy)
    }
}
