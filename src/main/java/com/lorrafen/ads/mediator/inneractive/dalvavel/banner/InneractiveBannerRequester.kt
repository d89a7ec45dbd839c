package com.lorrafen.ads.mediator.inneractive.dalvavel.banner

import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.banner.dalvavel.AbstractBannerDalvaVelAdapter
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.banner.impression.BannerImpressionTracker
import com.lorrafen.ads.bidding.inneractive.dalvavel.banner.InneractiveDalvaVelProvider
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.inneractive.di.InneractiveDalvaVelDi
import com.lorrafen.extensions.removeFromParent
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Post bid adapter that requests banners from Inneractive: the spot of the lowest price level at or above the
 * asked price is requested, and its ad view is bound into a frame of the banner container.
 */
internal class InneractiveBannerRequester(di: InneractiveDalvaVelDi) :
    AbstractBannerDalvaVelAdapter<InneractiveDalvaVelProvider>(di.inneractiveDalvaVelProvider, di.calendar) {

    private val loggerDi = di.loggerDi

    override fun loadInternal2(
        price: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<BannerAd>> {
        val (priceFloor, spotId) = provider.findSpot(price)
            ?: return Single.just(DalvaVelResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        DalvaVelInfo.logInfo("[InneractiveBanner] process request with priceFloor $priceFloor & spotId: $spotId")
        val container = bannerContainer
            ?: return Single.just(DalvaVelResult.Failure(adNetwork, "Not registered."))

        // The frame is added hidden; the banner shows it, and it leaves the container unless a banner took it.
        val frame = FrameLayout(container.context)
        container.addWrapped(frame)
        val controller = InneractiveAdViewUnitController()
        val spot = InneractiveAdSpotManager.get().createSpot()
        spot.addUnitController(controller)

        return Single.create<DalvaVelResult<BannerAd>> { emitter ->
            val dispose = AtomicBoolean(true)
            spot.setRequestListener(object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                    // Revenue is the matched spot's price level, not the asked price.
                    val info = AdImpression(
                        adType = adType,
                        id = params.impressionId,
                        revenue = priceFloor,
                        loadTime = requestedTimestamp,
                        showTime = calendar.currentTime,
                        network = adNetwork,
                        adUnit = spotId
                    )
                    val logger = BannerImpressionTracker(info, container.position, params.placement, loggerDi)
                    controller.bindView(frame)
                    dispose.set(false)
                    emitter.onSuccess(DalvaVelResult.Success(adNetwork, priceFloor, priority,
                        InneractiveBanner(spot, controller, frame, info, logger)))
                }

                override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
                    emitter.onSuccess(DalvaVelResult.Failure(adNetwork, errorCode.toString()))
                }
            })
            // Runs on dispose and after either result: the spot and frame go unless a banner took them.
            emitter.setCancellable {
                if (dispose.get()) {
                    spot.destroy()
                    frame.removeFromParent()
                }
            }
            spot.requestAd(InneractiveAdRequest(spotId))
        }
    }
}
