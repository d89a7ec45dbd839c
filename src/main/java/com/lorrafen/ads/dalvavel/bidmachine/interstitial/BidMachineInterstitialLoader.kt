/*
 * Loads a BidMachine interstitial for a given price floor and wraps the outcome in a Single. The
 * request carries the scaled-up floor. When the ad loads, the loader builds the impression record,
 * its tracker and a BidMachineInterstitial2, then emits a success result. A load failure is
 * emitted as a Failure value rather than as an Rx error. A shared flag decides whether disposing
 * the Single destroys the SDK ad.
 */
package com.lorrafen.ads.dalvavel.bidmachine.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionTracker
import com.lorrafen.ads.interstitial.dalvavel.AbstractInterstitialDalvaVelAdapter
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelParams
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.di.BidMachineProviderDi
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.rx.scaleDown
import com.lorrafen.ads.rx.scaleUp

import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.concurrent.atomic.AtomicBoolean

internal class BidMachineInterstitialLoader(
    di: BidMachineProviderDi
) : AbstractInterstitialDalvaVelAdapter<BidMachineDalvaVelProvider>(di.dalvaVelProvider, di.clock) {

    /**
     * Analytics dependencies that are handed to each ImpressionTracker built on load.
     */
    private val analyticsDi = di.loggerDi

    override fun loadInternal2(
        priceFloor: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<Interstitial>> {
        DalvaVelInfo.log("[BidMachineInter] process request with priceFloor $priceFloor")
        // Nothing is requested until subscription, and each subscriber starts its own ad load.
        return Single.create { emitter ->
            loadAd(params, priceFloor, requestedTimestamp, emitter)
        }
    }


    private fun loadAd(
        params: InterstitialDalvaVelParams,
        priceFloor: Double,
        requestedTimestamp: Long,
        emitter: SingleEmitter<DalvaVelResult<Interstitial>>
    ) {
        // Stays true until a loaded ad is handed over, so cancelling drops the listener only before that
        val dispose = AtomicBoolean(true)
        // The listener is attached before load is called, so no load callback is missed.
        val interstitial = InterstitialAd(params.activity).apply {
            setListener(object : SimpleInterstitialListener() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // The auction price is used when the SDK reports one. Otherwise the requested
                    // floor is the price: with no auction result and a floor of 1.5, both revenue
                    // and the success price are 1.5.
                    val price = ad.auctionResult?.price?.scaleDown() ?: priceFloor
                    val impressions = AdImpression(
                        adType = adType,
                        id = params.impressionId,
                        revenue = price,
                        loadTime = requestedTimestamp,
                        showTime = calendar.currentTime,
                        network = AdNetwork.BIDMACHINE_DALVAVEL,
                        adUnit = provider.sellerId
                    )
                    val logger = ImpressionTracker(
                        impressionData = impressions,
                        di = analyticsDi
                    )
                    // Carries the same price as the impression record, so bidding and revenue
                    // reporting agree.
                    val dalvaVelResult = DalvaVelResult.Success(
                        adNetwork = provider.network,
                        price = price,
                        priority = priority,
                        ad = BidMachineInterstitial2(
                            impressionData = impressions,
                            logger = logger,
                            interstitial = this@apply
                        )
                    )
                    // Must be cleared before onSuccess. Emitting disposes the emitter, which runs
                    // the cancellable, and with the flag still true that would destroy the ad just
                    // handed over.
                    dispose.set(false)
                    emitter.onSuccess(dalvaVelResult)
                }

                // The failure is sent through onSuccess, so the Single never errors. Because the
                // flag stays true, the resulting disposal detaches the listener and destroys the
                // failed ad.
                override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                    val result = DalvaVelResult.Failure(
                        adNetwork = adNetwork,
                        errorMessage = error.message
                    )
                    emitter.onSuccess(result)
                }
            })
        }

        // Runs on unsubscribe and also after either emission. Cleanup is decided by the flag.
        emitter.setCancellable {
            cancelLoad(dispose, interstitial)
        }
        // The floor is scaled up for the SDK, the reverse of the scaleDown applied to the auction
        // price.
        interstitial.load(InterstitialRequest.Builder()
            .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor.scaleUp()))
            .build()
        )
    }

    /**
     * Detaches callbacks and destroys the ad only while no ad has been handed over.
     */
    private fun cancelLoad(
        dispose: AtomicBoolean,
        interstitial: InterstitialAd
    ) {
        // The check is made once with no lock, and the flag is only ever cleared in onAdLoaded.
        if (dispose.get()) {
            interstitial.setListener(null)
            interstitial.destroy()
        }
    }

}
