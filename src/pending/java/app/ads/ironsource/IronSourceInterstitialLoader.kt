/*
 * Loads IronSource demand-only interstitials for a bid price. loadAd asks the config provider for
 * an ad unit matching the price and returns a y_2 whose creation block starts the load.
 * loadInterstitial registers a listener with IronSourceListenerHub, hands its removal to the
 * emitter, then asks the SDK to load the instance. A ready callback wraps the instance in a
 * DemandOnlyInterstitial and emits a BidSuccess. A load failure emits a BidFailure carrying the
 * SDK error code, so both outcomes arrive through onSuccess.
 */
package app.ads.ironsource

import ads.interstitial.ShowEventsReporter
import ads.bidding.BidResult
import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import ads.context.AdContext
import adstate2.FullscreenAd
import ads.events.AdLoadInfoImpl
import app.ironsource2.IronSourceBidDiWrapper
import ads.ironsource3.InterstitialInstanceListener
import ads.ironsource3.IronSourceListenerHub
import loader.AdLoader
import loader.AdParams
import nl.y_2
import nl.z_2
import app.ads.dalvavel.DalvaVelLogger
import java.util.concurrent.atomic.AtomicBoolean

internal class IronSourceInterstitialLoader(
    di: IronSourceBidDiWrapper
) : AdLoader<IronSourceConfigProvider>(di.bidProvider, di.clock) {

    private val settings: AdContext = di.deviceInfo

    override fun loadAd(
        finalPrice: Double,
        params: AdParams,
        requestedTimestamp: Long
    ): y_2<BidResult<FullscreenAd>> {
        // When no ad unit matches finalPrice, the method returns an already-completed y_2 holding
        // a BidFailure, and the SDK is never called.
        return configProvider.findAdUnitForPrice(finalPrice)?.let { adUnit ->
            val priceFloor: Double = adUnit.a()
            val instanceId: String = adUnit.b()
            DalvaVelLogger.debug("[IronSourceInterstitial] process request with priceFloor $priceFloor & instanceId: $instanceId")

            y_2.h<BidResult<FullscreenAd>> { emitter ->
                loadInterstitial(params, instanceId, priceFloor, requestedTimestamp, emitter)
            }
        } ?: y_2.x(
            BidResult.BidFailure(
                adNetwork,
                "Unable to serve ad due to missing adUnit."
            )
        )

    }

    private fun loadInterstitial(
        params: AdParams,
        instanceId: String,
        price: Double,
        requestedTimestamp: Long,
        emitter: z_2<BidResult<FullscreenAd>>
    ) {
        val isPending = AtomicBoolean(true)

        val listener = object : InterstitialInstanceListener(instanceId) {
            override fun onInterstitialAdReady(instanceId: String) {
                // The bid recorded here is the ad unit's priceFloor, not the requested finalPrice.
                // For example, if a request for 2.5 resolves to a unit with floor 2.0, both the
                // impression data and the result carry 2.0.
                val impressionData = AdLoadInfoImpl(
                    adSession = adType,
                    impressionId = params.impressionInfo,
                    bid = price,
                    requestedTimestamp = requestedTimestamp,
                    loadedTimestamp = clock.now(),
                    adNetwork = AdNetwork.IRONSOURCE_DALVAVEL,
                    adUnitId = instanceId
                )
                // The ad registers its own hub listener when constructed, so its show-time
                // callbacks do not depend on this load listener staying registered.
                val ad = DemandOnlyInterstitial(
                    impressionData = impressionData,
                    logger = ShowEventsReporter(
                        impressionData,
                        settings
                    ),
                    instanceId = instanceId
                )

                // The success result takes adNetwork from configProvider, while the failure paths
                // use the loader's own adNetwork.
                val result = BidResult.BidSuccess(
                    adNetwork = configProvider.adNetwork,
                    price = price,
                    bidPriority = priority,
                    ad = ad
                )

                isPending.set(false)
                emitter.onSuccess(result)
            }

            // The reason carries only the numeric error code as text, and the failure is emitted
            // as a value through onSuccess rather than as an error.
            override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
                emitter.onSuccess(
                    BidResult.BidFailure(
                        adNetwork = adNetwork,
                        reason = error.errorCode.toString()
                    )
                )
            }
        }
        // The listener is added before the load call, so it is already registered when the SDK
        // reports ready or failed for this instance.
        IronSourceListenerHub.addInterstitialListener(listener)
        // The block passed to emitter.a takes this per-request listener back out of the hub.
        emitter.a { IronSourceListenerHub.removeInterstitialListener(listener) }
        IronSource.loadISDemandOnlyInterstitial(params.activity, instanceId)
    }
}
