/*
 * Loads an AdMob interstitial for an auction bid and returns the outcome as a Single that reports
 * a failed load as a Failure value rather than as an error. loadInternal2 looks up an ad unit for
 * the price floor once. Each subscription to the returned Single then starts one SDK load through
 * AdMobInterstitialLoadProxy. A loaded ad is wrapped with its impression data and tracker in an
 * AdMobInterstitial. Disposing the subscription detaches the proxy, so a late SDK callback is
 * ignored.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionTracker
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.ads.admob.dalvavel.wrapper.DelegatingDalvaVelProvider
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.interstitial.dalvavel.AbstractInterstitialDalvaVelAdapter
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

internal class AdMobDalvaVelInterstitialProvider(di: DelegatingDalvaVelProvider) :
    AbstractInterstitialDalvaVelAdapter<AdMobDalvaVelProvider>(di.getAdMobDalvaVelProvider(), di.clock) {

    /**
     * Tracker dependencies are read from the DI bundle once, at construction, and shared by every
     * ImpressionTracker this adapter creates.
     */
    private val loggerDi: InterstitialDependencies = di.loggerDi

    override fun loadInternal2(
        priceFloor: Double,
        params: InterstitialDalvaVelParams,
        timestamp: Long
    ): Single<DalvaVelResult<Interstitial>> {

        // The lookup runs once per loadInternal2 call, outside Single.create, so a missing ad unit
        // returns a ready Failure without touching the SDK.
        val adUnitInfo = provider.findAdUnitForPrice(priceFloor)
        if (adUnitInfo == null) {
            return Single.just(
                DalvaVelResult.Failure(
                    adNetwork = adNetwork,
                    errorMessage = "Unable to serve ad due to missing adUnit."
                )
            )
        }

        // From here on, the destructured ad unit price, not priceFloor, is reported as revenue and
        // as the bid price.
        val (adUnitPrice, adUnitId) = adUnitInfo
        DalvaVelInfo.logConfig("[AdMobInter] process request with priceFloor $adUnitPrice & adUnit: $adUnitId")

        // Single.create is lazy: nothing loads until subscription, and each subscription builds
        // its own callback, proxy and request.
        return Single
            .create<DalvaVelResult<Interstitial>> { emitter ->
                val callback = object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // loadTime is the caller's timestamp, while showTime is read from calendar
                        // when loading finishes; creativeId is the SDK response ID.
                        val impressionData = AdImpression(
                            adType = adType,
                            id = params.impressionId,
                            revenue = adUnitPrice,
                            loadTime = timestamp,
                            showTime = calendar.currentTime,
                            network = AdNetwork.ADMOB_DALVAVEL,
                            adUnit = adUnitId,
                            creativeId = interstitialAd.responseInfo.responseId
                        )

                        val logger = ImpressionTracker(
                            impressionData = impressionData,
                            di = loggerDi
                        )

                        val interstitial = AdMobInterstitial(
                            impressionData = impressionData,
                            logger = logger,
                            interstitial = interstitialAd
                        )

                        emitter.onSuccess(
                            DalvaVelResult.Success(
                                adNetwork = provider.network,
                                price = adUnitPrice,
                                priority = priority,
                                ad = interstitial
                            )
                        )
                    }

                    // Emitted through onSuccess, so subscribers receive a Failure value carrying
                    // the SDK error's string form instead of an RxJava error.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        emitter.onSuccess(
                            DalvaVelResult.Failure(
                                adNetwork = adNetwork,
                                errorMessage = loadAdError.toString()
                            )
                        )
                    }
                }
                // The SDK holds the proxy rather than the callback, so the callback can be
                // detached independently.
                val proxy = AdMobInterstitialLoadProxy(callback)
                // After dispose, a load that finishes later calls no emitter and builds no
                // AdMobInterstitial.
                emitter.setCancellable {
                    proxy.setCallback(null)
                }

                val request = GooglePlayServicesAdapterConfiguration
                    .forwardNpaIfSet(AdRequest.Builder())
                    .build()

                InterstitialAd.load(
                    params.activity,
                    adUnitId,
                    request,
                    proxy
                )
            }
    }
}
