/*
 * Runs a Unity interstitial bid: loadBid looks up a price floor and placement for the requested
 * price, then wraps an SDK load in a Single whose emitter receives the outcome. A successful load
 * becomes a UnityInterstitialAd carrying impression data and a show-event reporter, and a failed
 * load becomes a BidFailure.
 */
package ads.unity2

import ads.bidding.BidResult
import ads.events.AdLoadInfoImpl
import ads.interstitial.ShowEventsReporter
import ads.dalvavel.BaseProvider
import ads.dalvavel.RequestParams
import adstate2.FullscreenAd
import app.ads.dalvavel.DalvaVelLogger
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import mediator.unity.UnityDalvaVelProviderDi
import nl.Single
import nl.SingleEmitter

internal class UnityInterstitialProvider(di: UnityDalvaVelProviderDi) :
    BaseProvider<UnityAdsDataProvider>(di.unityDalvaVelProvider, di.adType) {

    private val analyticsTracker = di.adContext

    override fun loadBid(
        finalPrice: Double,
        params: RequestParams,
        requestedTimestamp: Long
    ): Single<BidResult<FullscreenAd>> {
        // A null lookup ends the bid at once with a failed result, before any SDK call.
        val (priceFloor, placement) = dataProvider.findPlacementForPrice(finalPrice)
            ?: return Single.x(BidResult.BidFailure(network, "Unable to serve ad due to missing adUnit."))

        DalvaVelLogger.instance.log("[UnityInterstitial] process request with priceFloor $priceFloor & placement: $placement")
        // priceFloor, not the requested finalPrice, is handed on, so it becomes the ecpm of both
        // the impression data and the bid.
        return Single.h { emitter ->
            loadAd(placement, priceFloor, params, requestedTimestamp, emitter)
        }
    }

    private fun loadAd(
        placement: String,
        finalPrice: Double,
        params: RequestParams,
        cacheTimestamp: Long,
        emitter: SingleEmitter<BidResult<FullscreenAd>>
    ) {
        val adListener = object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                // The load timestamp comes from the clock when the SDK reports success, stored
                // next to the caller's request timestamp.
                val impressionData = AdLoadInfoImpl(
                    adType = adType,
                    impressionInfo = params.impressionInfo,
                    ecpm = finalPrice,
                    requestedTimestamp = cacheTimestamp,
                    loadedTimestamp = clock.now(),
                    adNetwork = AdNetwork.UNITY_DALVAVEL,
                    adUnitId = placement
                )
                val logger = ShowEventsReporter(impressionData, analyticsTracker)
                // The ad keeps the id reported by the callback, falling back to an empty string
                // when it is null.
                val adResult = BidResult.BidSuccess(
                    network = dataProvider.adNetwork,
                    ecpm = finalPrice,
                    priority = priority,
                    ad = UnityInterstitialAd(
                        impressionData = impressionData,
                        logger = logger,
                        unityPlacementId = placementId ?: ""
                    )
                )
                emitter.onSuccess(adResult)
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                val adResult = BidResult.BidFailure(
                    network = network,
                    error = error?.name ?: ""
                )
                // Load failures go through onSuccess as a BidFailure carrying the error's name, or
                // an empty string, so the Single does not end with an error.
                emitter.onSuccess(adResult)
            }
        }
        UnityAds.load(placement, adListener)
    }
}
