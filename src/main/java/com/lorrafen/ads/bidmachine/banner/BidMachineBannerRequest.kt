/*
 * Runs one BidMachine banner bid. It creates a BannerView inside the registered container, loads
 * it with the given price floor, and turns the SDK callback into a DalvaVelResult emitted by a
 * Single. Loading starts only when the Single is subscribed. On success the view is handed to a
 * BidMachineBanner2, which owns it from then on; otherwise this class destroys and detaches it.
 */
package com.lorrafen.ads.bidmachine.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import app.banner.BannerPosition as AdLogger
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.banner.impression.BannerImpressionTracker
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.banner.dalvavel.AbstractBannerDalvaVelAdapter
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.rx.scaleDown
import com.lorrafen.ads.rx.scaleUp
import com.lorrafen.ads.bidmachine.banner.di.BidMachineProviderDi
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent

import io.reactivex.Single
import io.reactivex.SingleEmitter

import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError

import java.util.concurrent.atomic.AtomicBoolean

/**
 * BidMachine Banner DalvaVel Request class
 */
internal class BidMachineBannerRequest(di: BidMachineProviderDi) :
    AbstractBannerDalvaVelAdapter<BidMachineProvider>(di.dalvaVelProvider, di.calendar) {

    private val loggerDi = di.loggerDi

    override fun loadInternal2(
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<BannerAd>> {
        DalvaVelInfo.log("[BidMachineBanner] process request with priceFloor $priceFloor")
        val container = bannerContainer
        // Without a container or its position there is nowhere to show the banner, so the request
        // fails at once with a Failure value rather than an error.
        val logger = container?.position ?: return Single.just(
            DalvaVelResult.Failure(adNetwork, "Not registered.")
        )

        val context = container!!.context

        // Tablets get 728x90, other devices 320x50.
        val adSize = if (context.isTablet()) BannerSize.Size_728x90 else BannerSize.Size_320x50
        val bannerView = BannerView(context)
        // The view is attached before loading, so it is already in the layout when the load
        // finishes.
        container.addWrapped(bannerView)

        return Single.create<DalvaVelResult<BannerAd>> { emitter ->
            loadBanner(bannerView, adSize, priceFloor, params, requestedTimestamp, logger, emitter)
        }
    }

    private fun loadBanner(
        bannerView: BannerView,
        adSize: BannerSize,
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long,
        logger: AdLogger,
        emitter: SingleEmitter<DalvaVelResult<BannerAd>>
    ) {
        // Stays true while this request still owns the view. It is cleared on a successful load,
        // so cancellation no longer destroys a banner that BidMachineBanner2 controls.
        val dispose = AtomicBoolean(true)

        bannerView.setListener(object : SimpleBannerListener() {
            override fun onAdLoaded(ad: BannerView) {
                // The auction price is converted with scaleDown. When the SDK gives no auction
                // result or price, the requested floor is used instead.
                val price = ad.auctionResult?.price?.scaleDown() ?: priceFloor
                val impressionInfo = AdImpression(
                    adType,
                    params.impressionId,
                    price,
                    loadTime = requestedTimestamp,
                    showTime = calendar.currentTime,
                    network = AdNetwork.BIDMACHINE_DALVAVEL,
                    adUnit = provider.sellerId
                )
                val finalLogger = BannerImpressionTracker(
                    impressionInfo,
                    logger,
                    params.placement,
                    loggerDi
                )
                val bannerAd = BidMachineBanner2(
                    bannerView,
                    impressionInfo,
                    finalLogger
                )
                dispose.set(false)
                emitter.onSuccess(
                    DalvaVelResult.Success(provider.network, price, priority, bannerAd)
                )
            }

            override fun onAdLoadFailed(ad: BannerView, error: BMError) {
                // Load errors become a Failure value sent through onSuccess, not an error signal.
                emitter.onSuccess(
                    DalvaVelResult.Failure(adNetwork, error.message)
                )
            }
        })

        // RxJava runs this whenever the emitter is disposed, which also happens right after
        // onSuccess. After a failure the view is therefore destroyed; after a success the cleared
        // flag keeps it.
        emitter.setCancellable {
            disposeBanner(dispose, bannerView)
        }

        bannerView.load(
            BannerRequest.Builder()
                .setSize(adSize)
                .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor.scaleUp()))
                .build()
        )
    }

    /**
     * Clears the listener first so no callback reaches the emitter once the view is destroyed,
     * then destroys the view and removes it from its container.
     */
    private fun disposeBanner(dispose: AtomicBoolean, bannerView: BannerView) {
        if (dispose.get()) {
            bannerView.setListener(null)
            bannerView.destroy()
            bannerView.removeFromParent()
        }
    }
}
