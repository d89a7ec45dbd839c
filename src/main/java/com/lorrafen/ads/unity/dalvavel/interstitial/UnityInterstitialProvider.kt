/*
 * Loads Unity interstitials for a DalvaVel auction. The price floor picks a Unity placement from
 * the provider's config, and a Unity load starts only when the returned Single is subscribed. A
 * successful load becomes a priced UnityInterstitial2 with its own impression tracker. A load
 * failure and a missing placement both come back as a Failure result, not as an error signal.
 */
package com.lorrafen.ads.unity.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionTracker
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.ads.unity.dalvavel.di.UnityDalvaVelDi
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.interstitial.dalvavel.AbstractInterstitialDalvaVelAdapter
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelParams
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import io.reactivex.Single

@Suppress("EXPERIMENTAL_API_USAGE")
internal class UnityInterstitialProvider(
    di: UnityDalvaVelDi
) : AbstractInterstitialDalvaVelAdapter<UnityDalvaVelConfigProvider>(
    di.unityDalvaVelProvider,
    di.clock
) {

    /**
     * Shared dependencies handed to every ImpressionTracker this adapter creates.
     */
    private val loggerFactory: InterstitialDependencies = di.loggerDi

    override fun loadInternal2(
        priceFloor: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<Interstitial>> {
        // Picks the lowest configured price level at or above the floor.
        val placement = provider.findPlacement(priceFloor)
        if (placement == null) {
            // When no level is high enough, the request fails at once without contacting Unity.
            return Single.just(
                DalvaVelResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit.")
            )
        }

        // adFloor is the placement's level, not the requested floor. A floor of 2.5 with levels
        // {3.0} bids and records revenue at 3.0.
        val (adFloor, adUnit) = placement
        DalvaVelInfo.logConfig("[UnityInterstitial] process request with priceFloor $adFloor & placement: $adUnit")

        // Single.create defers the load, so Unity is contacted only on subscription, and again for
        // each new subscriber.
        return Single.create<DalvaVelResult<Interstitial>> { emitter ->
            UnityAds.load(adUnit, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    // showTime is taken when the load completes, while loadTime is the request
                    // timestamp passed in.
                    val impressionInfo = AdImpression(
                        adType = adType,
                        id = params.impressionId,
                        revenue = adFloor,
                        loadTime = requestedTimestamp,
                        showTime = calendar.currentTime,
                        network = AdNetwork.UNITY_DALVAVEL,
                        adUnit = adUnit
                    )
                    val logger = ImpressionTracker(impressionInfo, loggerFactory)
                    val result = DalvaVelResult.Success(
                        adNetwork = provider.network,
                        price = adFloor,
                        priority = priority,
                        ad = UnityInterstitial2(
                            impressionData = impressionInfo,
                            logger = logger,
                            unityPlacementId = placementId.orEmpty()
                        )
                    )
                    emitter.onSuccess(result)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    val result: DalvaVelResult<Interstitial> =
                        DalvaVelResult.Failure(adNetwork, error?.name.orEmpty())
                    // Failures are emitted as values through onSuccess, so subscribers never see
                    // an error from a load failure; the reason carried is the Unity error name.
                    emitter.onSuccess(result)
                }
            })
        }
    }

}
