/*
 * Unity rewarded bidder. For the raised price it asks the provider for a placement, loads that
 * placement through the Unity SDK and turns the load callback into a single DalvaVelResult. A
 * successful load builds impression data and wraps a UnityRewarded ad in a Success priced at the
 * placement's floor rather than at the requested price. Both a missing placement and a failed load
 * become Failure values instead of errors.
 */
package com.lorrafen.ads.unity.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowReporter
import com.lorrafen.ads.unity.rewarded.di.UnityRewardedDi
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.rewarded.dalvavel.BaseRewardedDalvaVel
import com.lorrafen.ads.rewarded.dalvavel.RewardedDalvaVelParams
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import io.reactivex.Single
import io.reactivex.SingleEmitter

internal class UnityRewardedAdapter(di: UnityRewardedDi) :
    BaseRewardedDalvaVel<UnityDalvaVelProvider>(
        di.unityDalvaVelProvider,
        di.calendar
    ) {

    private val sessionTracker = di.session
    private val rewardedDi = di.loggerDi

    override fun loadInternal2(
        price: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<RewardedAd2>> {

        // The first value is the price floor and the second is the placement. A null result ends
        // the request with a Failure, and the SDK is never called.
        val adUnit = provider.findPlacement(price)
        return if (adUnit == null) {
            val result = DalvaVelResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit.")
            Single.just<DalvaVelResult<RewardedAd2>>(result)
        } else {

            val priceFloor = adUnit.first
            val placement = adUnit.second

            DalvaVelInfo.logConfig("[UnityRewarded] process request with priceFloor $priceFloor & placement: $placement")

            // Single.create defers the SDK load until subscription, so each subscription calls
            // UnityAds.load again.
            return Single.create { emitter: SingleEmitter<DalvaVelResult<RewardedAd2>> ->

                UnityAds.load(placement, object : IUnityAdsLoadListener {

                    override fun onUnityAdsAdLoaded(placementId: String?) {
                        // loadTime is the request moment, showTime is taken here when loading
                        // completes, and revenue is the floor.
                        val impressionData = AdImpression(
                            adType = adType,
                            id = params.impressionId,
                            revenue = priceFloor,
                            loadTime = requestedTimestamp,
                            showTime = calendar.currentTime,
                            network = AdNetwork.UNITY_DALVAVEL,
                            adUnit = placement
                        )

                        val logger = RewardedShowReporter(impressionData, rewardedDi)
                        // The result uses provider.network while the impression uses the fixed
                        // UNITY_DALVAVEL. A null placementId from the SDK becomes an empty string
                        // in the ad.
                        val result = DalvaVelResult.Success(
                            adNetwork = provider.network,
                            price = priceFloor,
                            priority = priority,
                            ad = UnityRewarded(impressionData, logger, sessionTracker, placementId ?: "")
                        )
                        emitter.onSuccess(result)
                    }

                    override fun onUnityAdsFailedToLoad(
                        placementId: String?,
                        error: UnityAds.UnityAdsLoadError?,
                        message: String?
                    ) {
                        // Load errors are emitted as a successful Failure carrying the error's
                        // enum name, or an empty message when the SDK passes none. The SDK's
                        // message text is dropped.
                        val result = DalvaVelResult.Failure(adNetwork, error?.name ?: "")
                        emitter.onSuccess(result)
                    }
                })
            }
        }
    }
}
