/*
 * Loads an AdMob rewarded ad for a price floor and reports the outcome as a DalvaVelResult inside
 * a Single. loadInternal2 picks an ad unit for the price, then loadRewarded starts the SDK load
 * through a proxy callback. A load error becomes a Failure value. A loaded ad is wrapped with
 * impression data and a show reporter into an AdMobRewarded, then returned as Success. Disposing
 * the Single clears the proxy's callback, so a late SDK result is dropped.
 */
package com.lorrafen.ads.admob.dalvavel.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowReporter
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.admob.dalvavel.AdMobDalvaVelDelegate
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.rewarded.dalvavel.BaseRewardedDalvaVel
import com.lorrafen.ads.rewarded.dalvavel.RewardedDalvaVelParams
import com.lorrafen.lifecycle.session.SessionManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single
import io.reactivex.SingleEmitter

internal class AdMobRewardedProvider(
    di: AdMobDalvaVelDelegate,
) : BaseRewardedDalvaVel<AdMobRewardedDi>(
    provider = di.adMobDalvaVelProvider,
    calendar = di.calendar
) {

    /**
     * Both dependencies are passed into every AdMobRewarded and RewardedShowReporter built when a
     * load succeeds.
     */
    private val sessionTracker: SessionManager = di.session
    private val loggerDi: RewardedDependencies = di.loggerDi

    override fun loadInternal2(
        price: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long,
    ): Single<DalvaVelResult<RewardedAd2>> {

        // No ad unit for this floor: the result is a Failure value, not a Single error, so callers
        // always get a DalvaVelResult.
        val adUnit: Pair<Double, String>? = provider.findAdUnitForPrice(price)
        if (adUnit == null) {
            return Single.just(DalvaVelResult.Failure(
                adNetwork = adNetwork,
                errorMessage = "Unable to serve ad due to missing adUnit."
            ))
        }

        // The floor returned together with the ad unit, not the requested price, is used later as
        // both the impression revenue and the Success price.
        val (finalPriceFloor, adUnitId) = adUnit
        DalvaVelInfo.logConfig("[AdMobRewarded] process request with priceFloor $finalPriceFloor & adUnit: $adUnitId")
        // Single.create defers the load until subscription, and each subscription starts a new SDK
        // load.
        return Single.create { emitter ->
            loadRewarded(
                params = params,
                adUnitId = adUnitId,
                priceFloor = finalPriceFloor,
                requestedTimestamp = requestedTimestamp,
                emitter = emitter,
            )
        }
    }

    private fun loadRewarded(
        params: RewardedDalvaVelParams,
        adUnitId: String,
        priceFloor: Double,
        requestedTimestamp: Long,
        emitter: SingleEmitter<DalvaVelResult<RewardedAd2>>,
    ) {
        val listener = object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Load errors are emitted through onSuccess, so subscribers never see a Single
                // error from the SDK path either.
                emitter.onSuccess(DalvaVelResult.Failure(
                    adNetwork = adNetwork,
                    errorMessage = loadAdError.toString()
                ))
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                // showTime is read at load completion, and revenue is the price floor rather than
                // a value reported by the SDK.
                val impressionData = AdImpression(
                    adType = adType,
                    id = params.impressionId,
                    revenue = priceFloor,
                    loadTime = requestedTimestamp,
                    showTime = calendar.currentTime,
                    network = AdNetwork.ADMOB_DALVAVEL,
                    adUnit = adUnitId,
                    creativeId = rewardedAd.responseInfo.responseId
                )

                val logger = RewardedShowReporter(impressionData, loggerDi)

                val success = DalvaVelResult.Success(
                    adNetwork = provider.network,
                    price = priceFloor,
                    priority = priority,
                    ad = AdMobRewarded(
                        impressionData = impressionData,
                        logger = logger,
                        rewarded = rewardedAd,
                        sessionTracker = sessionTracker
                    )
                )

                emitter.onSuccess(success)
            }
        }
        val proxyListener = AdMobRewardedLoadListenerProxy(listener)
        // On dispose, the proxy stops forwarding, so the emitter is not called and the anonymous
        // listener is no longer reachable through the proxy.
        emitter.setCancellable { proxyListener.setCallback(null) }

        // The request builder goes through forwardNpaIfSet before build, and the activity from
        // params serves as the load context.
        RewardedAd.load(
            params.activity,
            adUnitId,
            GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder()).build(),
            proxyListener
        )
    }
}
