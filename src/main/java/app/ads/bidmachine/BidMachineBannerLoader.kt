/*
 * Loads a post-bid BidMachine banner at a given price floor. loadBid checks that a banner
 * container with a position is registered, creates a BannerView and adds it to that container, and
 * returns a Single that runs loadBanner on subscription. loadBanner sets a listener, starts the
 * request, and emits either a Success wrapping a BidMachineBanner or a Fail. Failures are emitted
 * as values, not errors. A shared flag decides whether the Single's cancellable destroys the view:
 * it is cleared only when the banner is handed over.
 */
package app.ads.bidmachine

import android.content.Context
import ads.dalvavel.DalvaVelDependencies
import app.adtracking2.toMillis
import app.adtracking2.toSeconds
import app.banner.AdBanner
import app.banner.BannerContainer
import app.banner.BannerPosition
import app.banner.dalvavel.BaseBannerDalvaVelAdapter
import app.banner.dalvavel.BannerDalvaVelParams
import app.banner2.BannerEventReporter
import app.ads.dalvavel.DalvaVelLogger
import com.lorrafen.ads.AdNetwork
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import ads.events.AdLoadInfoImpl
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Single
import io.reactivex.SingleEmitter
import ads.bidding.BidResult

/**
 * Banner post-bid adapter for BidMachine.
 */
internal class BidMachineBannerLoader(
    di: DalvaVelDependencies
) : BaseBannerDalvaVelAdapter<BidMachineModule>(
    di.dalvaVelProvider,
    di.calendar
) {

    /**
     * Kept so the companion's loadBanner can build a BannerEventReporter for each loaded banner.
     */
    private val loggerDi = di.loggerDi

    override fun loadBid(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<AdBanner>> {
        DalvaVelLogger.info("[BidMachineBanner] process request with priceFloor $finalPrice")

        val container: BannerContainer? = bannerContainer
        val position: BannerPosition? = container?.position

        // Without a container or position, this returns Fail right away and never creates a
        // BannerView.
        if (container == null || position == null) {
            return Single.just<BidResult<AdBanner>>(BidResult.Fail(adNetwork, "Not registered."))
        }

        val context: Context = container.context

        // Tablets get 728x90 and other devices get 320x50.
        val bannerSize = if (context.isTablet()) BannerSize.Size_728x90 else BannerSize.Size_320x50

        val adBannerView = BannerView(context).also {
            container.addWrapped(it)
        }

        // Single.create defers the network request until subscription. The subscriber receives the
        // view already attached to the container.
        return Single.create<BidResult<AdBanner>> {
            loadBanner(
                adBannerView,
                bannerSize,
                finalPrice,
                this,
                params,
                requestedTimestamp,
                position,
                it
            )
        }
    }

    private companion object {
        private fun loadBanner(
            bannerView: BannerView,
            adSize: BannerSize,
            finalPrice: Double,
            loader: BidMachineBannerLoader,
            params: BannerDalvaVelParams,
            requestedTimestamp: Long,
            position: BannerPosition,
            emitter: SingleEmitter<BidResult<AdBanner>>,
        ) {
            // Stays true until the banner is handed over, so a disposed request cleans up the view
            val dispose = AtomicBoolean(true)

            bannerView.setListener(object : SimpleBannerListener() {
                override fun onAdLoaded(ad: BannerView) {
                    // The auction price is converted with toSeconds. If there is no auction result
                    // or price, the requested floor is reported as the revenue instead.
                    val price = ad.auctionResult?.price?.toSeconds() ?: finalPrice
                    val impressionData = AdLoadInfoImpl(
                        adType = loader.adType,
                        id = params.impressionId,
                        revenue = price,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = loader.calendar.now(),
                        network = AdNetwork.BIDMACHINE_DALVAVEL,
                        networkPlacement = loader.provider.sellerId,
                        creativeId = ad.auctionResult?.creativeId
                    )
                    val eventListener = BannerEventReporter(
                        impressionData,
                        position,
                        params.placement,
                        loader.loggerDi
                    )

                    val banner = BidMachineBanner(
                        bannerView,
                        impressionData,
                        eventListener
                    )

                    // This must happen before onSuccess, because the Single emitter runs the
                    // cancellable set below once it terminates. With the flag still true, the
                    // banner just handed over would be destroyed.
                    dispose.set(false)
                    emitter.onSuccess(
                        BidResult.Success(
                            loader.provider.adNetwork,
                            price,
                            loader.priority,
                            banner
                        )
                    )
                }

                override fun onAdLoadFailed(ad: BannerView, error: BMError) {
                    // This is emitted through onSuccess, so subscribers see no error. The flag
                    // stays true, so the cancellable then destroys the unused view and removes it.
                    emitter.onSuccess(BidResult.Fail(loader.adNetwork, error.message))
                }
            })
            // Set before load starts, so a dispose at any point, including right after a Fail,
            // reaches destroyBanner.
            emitter.setCancellable { destroyBanner(dispose, bannerView) }
            // The floor is passed to BidMachine after conversion with toMillis. loadBanner
            // converts the returned price back with toSeconds.
            val bannerRequest = BannerRequest.Builder()
                .setSize(adSize)
                .setPriceFloorParams(PriceFloorParams().addPriceFloor(finalPrice.toMillis()))
                .build()
            bannerView.load(bannerRequest)
        }

        private fun destroyBanner(
            dispose: AtomicBoolean,
            bannerView: BannerView
        ) {
            // The view is torn down only while it has not been handed to a BidMachineBanner, which
            // takes over its destruction.
            if (dispose.get()) {
                bannerView.setListener(null)
                bannerView.destroy()
                bannerView.removeFromParent()
            }
        }
    }
}
