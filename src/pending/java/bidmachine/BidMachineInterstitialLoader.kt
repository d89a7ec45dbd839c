/*
 * Requests one BidMachine interstitial at a given price floor and reports the outcome as a
 * BidResult. requestAd builds the ad and its load listener inside y_2.h, registers
 * cancelIfDisposed through emitter.a, then starts the load. A successful load wraps the ad in
 * BidMachineInterstitialAd with a ShowEventsReporter and reports BidSuccess. A failed load is also
 * reported with onSuccess, as a BidFailure carrying the SDK error message.
 */
package bidmachine

import adstate2.FullscreenAd
import ads.bidding.BidResult
import ads.events.AdLoadInfoImpl
import ads.interstitial.ShowEventsReporter
import app.adtracking2.toMillis
import app.adtracking2.toSeconds
import app.ads.dalvavel.DalvaVelLogger
import com.lorrafen.ads.AdNetwork
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import nl.y_2
import dalvavel.AdLoader
import dalvavel.LoaderParams
import dalvavel.di.DalvaVelProviderDi

internal class BidMachineInterstitialLoader(di: DalvaVelProviderDi) :
    AdLoader<BidMachineNetwork>(
        di.dalvaVelProvider, di.providerDi
    ) {

    private val loggerProvider = di.adContext

    override fun requestAd(
        finalPrice: Double,
        params: LoaderParams,
        requestedTimestamp: Long
    ): y_2<BidResult<FullscreenAd>> {
        DalvaVelLogger.debug("[BidMachineInter] process request with priceFloor $finalPrice")
        return y_2.h { emitter ->
            val disposed = AtomicBoolean(true)

            val interstitialAd = InterstitialAd(params.context)
            interstitialAd.setListener(object : SimpleInterstitialListener() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Uses the auction price when present; if the auction result or its price is
                    // null, the requested floor is reported instead.
                    val price = ad.auctionResult
                        ?.price
                        ?.toSeconds() ?: finalPrice
                    val adLoadInfo = AdLoadInfoImpl(
                        getAdType(),
                        params.impressionInfo,
                        price,
                        requestedTimestamp,
                        getTimeProvider().now(),
                        AdNetwork.BIDMACHINE_DALVAVEL,
                        getLoaderParams().sellerId,
                        ad.auctionResult?.creativeId
                    )
                    // The wrapper's init replaces this load listener with its own, so later
                    // callbacks go to the wrapper.
                    val interstitial = BidMachineInterstitialAd(
                        adLoadInfo,
                        ShowEventsReporter(
                            adLoadInfo,
                            loggerProvider
                        ),
                        interstitialAd
                    )
                    // Set before emitting, so from this point cancelIfDisposed leaves the ad to
                    // the wrapper.
                    disposed.set(false)
                    emitter.onSuccess(
                        BidResult.BidSuccess(
                            getLoaderParams().adNetwork,
                            price, priority, interstitial
                        )
                    )
                }

                override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                    emitter.onSuccess(
                        BidResult.BidFailure(
                            getAdNetwork(), error.message
                        )
                    )
                }
            })
            emitter.a { cancelIfDisposed(disposed, interstitialAd) }
            // The listener is set before load starts, so no load callback can come before it
            // exists.
            interstitialAd.load(
                InterstitialRequest.Builder().setPriceFloorParams(
                    PriceFloorParams().addPriceFloor(finalPrice.toMillis())
                ).build()
            )
        }
    }
}

/**
 * Clears the listener and destroys the ad only while no ad has been delivered. After onAdLoaded the wrapper has
 * installed its own listener on the same ad, and clearing it would cut off its callbacks.
 */
private fun cancelIfDisposed(disposed: AtomicBoolean, interstitial: InterstitialAd) {
    if (disposed.get()) {
        interstitial.setListener(null as? InterstitialListener)
        interstitial.destroy()
    }
}
