/*
 * Bids for rewarded ads through IronSource demand-only instances. requestBid looks up an ad unit
 * for the requested price and returns a ready failure if there is none. Otherwise it returns a
 * stream that registers a per-load listener with IronSourceListenerHub and starts the SDK load.
 * The listener turns a load success into an IronSourceDemandOnlyRewarded ad in a BidSuccess priced
 * at the ad unit's floor. It turns a load failure into a BidFailure that carries the SDK error
 * code.
 */
package app.ads.ironsource2

import app.ads.dalvavel.DalvaVelLogger
import app.ads.rewarded.RewardedBaseProvider
import app.ads.rewarded.RewardedDalvaVelParams
import app.bidding.DalvaVelDependencies
import ads.bidding.BidResult
import ads.events.AdLoadInfoImpl
import ads.ironsource3.IronSourceListenerHub
import ads.ironsource3.RewardedInstanceListener
import ads.logging.AdEventLogger
import ads.session.SessionTracker
import ads.stream.ResultEmitter
import ads.stream.ResultStream
import adstate.FullscreenAd
import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import java.util.concurrent.atomic.AtomicBoolean

internal class IronSourceRewardedProvider(
    di: DalvaVelDependencies
) : RewardedBaseProvider<IronSourceProviderDi>(di.ironSourceDalvaVelProvider, di.calendar) {

    private val sessionTracker: SessionTracker = di.sessionTracker
    private val appComponents = di.appComponents

    override fun requestBid(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): ResultStream<BidResult<FullscreenAd>> {
        val adUnit = provider.findAdUnitForPrice(priceFloor = finalPrice)

        // Without an ad unit no SDK call is made, and the failure is the stream's result.
        return if (adUnit == null) {
            ResultStream.just(
                BidResult.BidFailure(
                    adNetwork = adNetwork,
                    errorMessage = "Unable to serve ad due to missing adUnit."
                )
            )
        } else {
            // From here on the price is the ad unit's own floor rather than finalPrice, and that
            // floor is what both the bid and the AdLoadInfo report.
            val (priceFloor, instanceId) = adUnit
            val priceFloorDouble = priceFloor.toDouble()

            DalvaVelLogger.instance.log("[IronSourceRewarded] process request with priceFloor $priceFloorDouble & instanceId: $instanceId")

            ResultStream.create { emitter: ResultEmitter<BidResult<FullscreenAd>> ->
                loadAd(
                    params,
                    instanceId,
                    priceFloorDouble,
                    requestedTimestamp,
                    emitter
                )
            }
        }
    }

    private fun loadAd(
        params: RewardedDalvaVelParams,
        instanceId: String,
        price: Double,
        timestamp: Long,
        emitter: ResultEmitter<BidResult<FullscreenAd>>
    ) {

        val isLoading = AtomicBoolean(true)

        val listener = object : RewardedInstanceListener(instanceId) {

            override fun onRewardedVideoAdLoadSuccess(instanceId: String) {

                // Load time is read from the bidder's clock when the success callback arrives,
                // while request time is the value the caller passed to requestBid.
                val loadedTimestamp = calendar.now()

                val adLoadInfo = AdLoadInfoImpl(
                    adType = adType,
                    impressionId = params.impressionId,
                    revenue = price,
                    timestampRequestTime = timestamp,
                    timestampLoadTime = loadedTimestamp,
                    adNetwork = AdNetwork.IRONSOURCE_DALVAVEL,
                    adUnitId = instanceId
                )

                // Each success builds a fresh ad with its own event logger, tied to this load's
                // info.
                val ironSourceAd = IronSourceDemandOnlyRewarded(
                    adLoadInfo,
                    AdEventLogger(adLoadInfo, appComponents),
                    sessionTracker,
                    instanceId
                )

                isLoading.set(false)

                emitter.onSuccess(
                    BidResult.BidSuccess(
                        adNetwork = provider.adNetwork,
                        price = price,
                        priority = priority,
                        ad = ironSourceAd
                    )
                )
            }

            // Failures arrive through onSuccess as a BidFailure, so the stream ends with a result
            // rather than an error. The message is only the numeric error code.
            override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
                emitter.onSuccess(
                    BidResult.BidFailure(
                        adNetwork = adNetwork,
                        errorMessage = error.errorCode.toString()
                    )
                )
            }
        }


        // Registered before the load call, so a callback raised during
        // loadISDemandOnlyRewardedVideo still finds the listener.
        IronSourceListenerHub.addRewardedListener(listener)


        // Cancelling the stream unregisters this load's listener through cancelListener.
        emitter.setCancellable { cancelListener(listener) }

        IronSource.loadISDemandOnlyRewardedVideo(params.activity, instanceId)

    }

    private fun cancelListener(listener: RewardedInstanceListener) {
        IronSourceListenerHub.removeRewardedListener(listener)
    }
}
