/*
 * Loads an Inneractive interstitial for a given bid and returns the outcome as a Single that
 * always succeeds, with a result that carries either an ad or a failure. The bid selects a price
 * floor and spot id from the provider, and the ad is requested on a newly created spot. A
 * successful request wraps the spot in an InneractiveInterstitial priced at the floor. An
 * AtomicBoolean decides whether cancellation or disposal destroys the spot: it is destroyed unless
 * an ad has taken ownership of it.
 */
package com.lorrafen.ads.inneractive.interstitial

import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.dalvavel.delegate.DalvaVelProviderDelegate
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionTracker
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.interstitial.dalvavel.AbstractInterstitialDalvaVelAdapter
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelParams
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class InneractiveInterstitialLoader(
    di: DalvaVelProviderDelegate
) : AbstractInterstitialDalvaVelAdapter<InneractiveProvider>(di.inneractiveDalvaVelProvider, di.clock) {

    private val loggerDi: InterstitialDependencies = di.loggerDi

    override fun loadInternal2(bid: Double, params: InterstitialDalvaVelParams, loadTime: Long): Single<DalvaVelResult<Interstitial>> {
        // If findSpot returns null, no SDK objects are created and a Failure is emitted right
        // away.
        val (priceFloor, spotId) = provider.findSpot(bid)
            ?: return Single.just(DalvaVelResult.Failure(
                adNetwork,
                "Unable to serve ad due to missing adUnit."
            ))

        DalvaVelInfo.logConfig("[InneractiveInterstitial] process request with priceFloor $priceFloor & spotId: $spotId")

        // The request, controller and spot are created when loadInternal2 is called, not when the
        // Single is subscribed.
        val request = InneractiveAdRequest(spotId)
        val controller = InneractiveFullscreenUnitController()
        val spot = InneractiveAdSpotManager.get().createSpot()
        spot.addUnitController(controller)
        return Single.create<DalvaVelResult<Interstitial>> { emitter ->
            // Stays true until the spot is handed over to a loaded ad
            val dispose = AtomicBoolean(true)
            val spotListener = object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                    // The reported revenue is the matched priceFloor, not the bid. For example, if
                    // findSpot(2.5) matches floor 2.0, the revenue is 2.0.
                    val info = AdImpression(
                        adType = adType,
                        id = params.impressionId,
                        revenue = priceFloor,
                        loadTime = loadTime,
                        showTime = calendar.currentTime,
                        network = provider.network,
                        adUnit = spotId
                    )

                    val result = DalvaVelResult.Success(
                        adNetwork = provider.network,
                        price = priceFloor,
                        priority = priority,
                        ad = InneractiveInterstitial(
                            adSpot = adSpot,
                            impressionData = info,
                            logger = ImpressionTracker(info, loggerDi)
                        )
                    )
                    // This must come before onSuccess, because the emitter disposes itself right
                    // after emitting and then runs the cancellable, which would otherwise destroy
                    // the spot the new interstitial now owns.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }

                override fun onInneractiveFailedAdRequest(
                    adSpot: InneractiveAdSpot,
                    errorCode: InneractiveErrorCode
                ) {
                    // The failure is emitted as a success value, so subscribers never get an error
                    // signal; dispose stays true, so the spot is destroyed when the emitter
                    // disposes.
                    DalvaVelResult.Failure(
                        adNetwork,
                        errorCode.toString()
                    ).also {
                        emitter.onSuccess(it)
                    }
                }
            }

            // This runs on cancellation and also after either terminal emission, and it frees the
            // spot only when no ad has claimed it.
            emitter.setCancellable {
                if (dispose.get())
                    spot.destroy()
            }

            // The listener is set before requestAd, so the request's callbacks have a receiver.
            spot.setRequestListener(spotListener)

            spot.requestAd(request)
        }
    }
}
