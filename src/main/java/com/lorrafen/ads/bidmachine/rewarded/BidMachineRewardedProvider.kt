/*
 * Loads a BidMachine rewarded ad for the DalvaVel flow at a given price floor and delivers the
 * outcome as a DalvaVelResult inside a Single. loadInternal2 defers the work to loadRewardedAd,
 * which runs on subscription. loadRewardedAd creates the SDK ad, registers a cancel handler,
 * attaches a listener and starts the load. A successful load becomes an AdImpression, a show
 * reporter and a BidMachineRewarded bundled into a Success. A failed load becomes a Failure
 * carrying the SDK message.
 */
package com.lorrafen.ads.bidmachine.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowReporter
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.bidmachine.rewarded.di.DalvaVelProviderDi
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.rewarded.dalvavel.BaseRewardedDalvaVel
import com.lorrafen.ads.rewarded.dalvavel.RewardedDalvaVelParams
import com.lorrafen.ads.rx.scaleDown
import com.lorrafen.ads.rx.scaleUp
import com.lorrafen.lifecycle.session.SessionManager
import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class BidMachineRewardedProvider(di: DalvaVelProviderDi) :
    BaseRewardedDalvaVel<BidMachineDalvaVelProvider>(di.dalvaVelProvider, di.calendar) {

    /**
     * These are taken from the DI object in init and passed to every reporter and ad wrapper built
     * after a load.
     */
    private val loggerDi: RewardedDependencies
    private val sessionTracker: SessionManager

    init {
        this.sessionTracker = di.session
        this.loggerDi = di.loggerDi
    }

    /**
     * Every subscription to the returned Single starts its own separate SDK load.
     */
    override fun loadInternal2(
        priceFloor: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<RewardedAd2>> {
        DalvaVelInfo.log("[BidMachineRewarded] process request with priceFloor $priceFloor")
        // This single never errors. Both load outcomes complete through onSuccess, and a failed
        // load arrives as DalvaVelResult.Failure.
        return Single.create<DalvaVelResult<RewardedAd2>> { emitter ->
            loadRewardedAd(params, priceFloor, this@BidMachineRewardedProvider, requestedTimestamp, emitter)
        }
    }

    private fun loadRewardedAd(
        params: RewardedDalvaVelParams,
        priceFloor: Double,
        provider: BidMachineRewardedProvider,
        requestedTimestamp: Long,
        emitter: SingleEmitter<DalvaVelResult<RewardedAd2>>
    ) {
        // A fresh SDK ad is created for each request and bound to the activity in params.
        val rewardedAd = RewardedAd(params.activity)
        // Stays true until a loaded ad is handed over, so cancelling destroys the ad only before that
        val dispose = AtomicBoolean(true)

        val rewardedListener = object : SimpleRewardedListener() {
            override fun onAdLoaded(ad: RewardedAd) {
                // The auction price is scaled down to the revenue unit; with no auction result,
                // the requested floor is reported as the price.
                val finalPrice = ad.auctionResult?.price?.scaleDown()
                    ?: priceFloor
                // loadTime is the request timestamp, and showTime is the provider clock read at
                // the moment the load completes.
                val impressionData = AdImpression(
                    adType = provider.adType,
                    id = params.impressionId,
                    revenue = finalPrice,
                    loadTime = requestedTimestamp,
                    showTime = provider.calendar.currentTime,
                    network = AdNetwork.BIDMACHINE_DALVAVEL,
                    adUnit = provider.provider.sellerId
                )
                val logger = RewardedShowReporter(impressionData, provider.loggerDi)

                val result = DalvaVelResult.Success(
                    adNetwork = provider.provider.network,
                    price = finalPrice,
                    priority = provider.priority,
                    ad = BidMachineRewarded(impressionData, logger, rewardedAd, provider.sessionTracker)
                )
                // This must come before onSuccess. The RxJava emitter runs the cancellable right
                // after delivering the value, and a true flag would then destroy the ad just
                // handed to BidMachineRewarded.
                dispose.set(false)
                emitter.onSuccess(result)
            }

            // The ad is not destroyed here. The cancellable runs after this emission, and the flag
            // is still true, so the ad is destroyed then.
            override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
                emitter.onSuccess(
                    DalvaVelResult.Failure(
                        adNetwork = provider.adNetwork,
                        errorMessage = error.message
                    )
                )
            }
        }

        // The floor is converted with scaleUp before it reaches the SDK, while the auction price
        // comes back through scaleDown.
        val priceFloorParams = PriceFloorParams().addPriceFloor(priceFloor.scaleUp())

        // RxJava calls this on disposal and also after onSuccess. The flag therefore decides
        // whether the ad survives: it survives only on a successful handover.
        emitter.setCancellable {
            if (dispose.get()) {
                rewardedAd.setListener(null)
                rewardedAd.destroy()
            }
        }

        // The cancellable is registered before the load starts, so disposal at any later point
        // still cleans up the ad.
        rewardedAd.run {
            // The listener is set before load so that no load callback is missed.
            setListener(rewardedListener)

            load(
                RewardedRequest.Builder()
                    .setPriceFloorParams(priceFloorParams)
                    .build()
            )
        }
    }
}
