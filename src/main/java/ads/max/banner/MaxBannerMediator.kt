/*
 * Manages a fixed pool of MAX banner views and turns each banner load into an RxJava Single.
 * attach must run first: it creates maxConcurrency views and adds them to the container.
 * loadBanner then runs its checks, claims a free view through that view's loading flag and starts
 * the request when the Single is subscribed. The load listener emits a BannerResult and, on
 * success, hands the view to a MaxBannerAd. The loading flag is the shared state: claiming sets
 * it, and a failed or cancelled load or MaxBannerAd.destroy clears it.
 */
package ads.max.banner

import android.app.Activity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.lorrafen.ads.AdType
import ads.max.MaxAdData
import ads.max.getDspName
import ads.max.mapWaterfall
import app.banner.BannerContainer
import app.banner.BannerPosition
import app.banner2.BannerEventReporter
import app.banner3.BannerAdapter
import app.banner3.BannerLoadParams
import app.banner3.BannerResult
import mediation.config.MediatorConfig
import ads.events.ImpressionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logs
import java.util.concurrent.atomic.AtomicBoolean
import app.max.MaxProviderAdapter

internal class MaxBannerMediator(
    di: MaxProviderAdapter
) : BannerAdapter {

    /**
     * AppLovin MAX wrapper
     */
    private val maxWrapper = di.maxWrapper

    /**
     * Time provider
     */
    private val timeSource = di.calendar

    private val loggerDi = di.loggerDi

    private val bannerCount = di.maxConcurrency

    private val adaptiveSettings = di.bannerHeightController

    /**
     * Banner views created on attach
     */
    private val banners: MutableList<MaxBannerView> = mutableListOf()

    /**
     * Set only by attach and cleared by unregister; loadBanner refuses to run while it is false.
     */
    private var registered = false

    private fun getMaxConfig(): MediatorConfig = maxWrapper.config.bannerMediatorConfig

    override fun getLoadCompletable(): Completable = maxWrapper.getInitCompletable()

    override fun isAvailable(): Boolean {
        return registered
    }

    override fun attach(activity: Activity, bannerContainer: BannerContainer) {
        /**
         * If MaxBanner is already registered.
         */
        if (isAvailable()) {
            // A second attach is ignored, so the pool is never doubled; unregister must run before
            // the views can be rebuilt for another activity or container.
            Logs.log("MediatorManager already registered")
            return
        }

        // Kept so loadBanner can read the banner position and unregister can remove the views
        // again.
        this.bannerContainer = bannerContainer

        (1..bannerCount).forEach { _ ->
            /**
             * Creating MaxBannerView
             */
            createBannerView(activity).also {
                // With maxConcurrency 2, two views are created. A value below 1 gives an empty
                // range, so no views exist, yet the mediator still counts as registered and every
                // load ends with "No Loader.".
                banners.add(it)
                bannerContainer.addWrapped(it)
            }
        }

        registered = true
    }


    private var bannerContainer: BannerContainer? = null

    override fun unregister() {
        registered = false

        // Each view is removed from the container and destroyed before the list is emptied; a
        // repeated call finds an empty list.
        banners.forEach {
            this.bannerContainer?.removeView(it)
            it.destroy()
        }
        bannerContainer = null
        banners.clear()
    }

    // region Load
    override val isInitialized: Boolean
        get() = maxWrapper.isInitialized

    override val isReady: Boolean
        get() = isInitialized && getMaxConfig().isEnabled


    override fun loadBanner(
        impressionId: ImpressionInfo,
        params: BannerLoadParams
    ): Single<BannerResult> {

        // Captured when loadBanner is called, not when the Single is subscribed, so any delay
        // before subscription counts toward the time until load.
        val requestedTimestamp = timeSource.now()

        val config = getMaxConfig()

        /**
         * If MaxBanner is not initialized.
         */
        if (!isInitialized) {
            return Single.just(BannerResult.Error("Not initialized."))
        }

        /**
         * If MaxBanner is not enabled.
         */
        if (!config.isEnabled) {
            return Single.just(BannerResult.Error("Disabled."))
        }

        /**
         * If MaxBanner is not ready.
         */
        if (!isReady) {
            return Single.just(BannerResult.Error("Limited."))
        }

        /**
         * If MaxBanner is not registered.
         */
        if (!isAvailable()) {
            return Single.just(BannerResult.Error("Not registered."))
        }

        val position = bannerContainer?.position ?: return Single.just(
            BannerResult.Error("Not registered.")
        )

        /**
         * Get MaxBanner adView
         */
        val banner: MaxBannerView = getNextOrNull() ?: return Single.just(
            BannerResult.Error("No Loader.")
        )

        // getNextOrNull has already marked the view as loading at this point; the MAX request
        // itself is made only on subscription, inside the companion loadBanner.
        return Single.create {
            loadBanner(
                maxBannerView = banner,
                mediator = this,
                impressionId = impressionId,
                requestedTimestamp = requestedTimestamp,
                params = params,
                bannerPosition = position,
                emitter = it
            )
        }
    }

    override fun getEvents(): Observable<Unit> {
        return super.getEvents()
    }



    // endregion

    @MainThread
    fun createBannerView(activity: Activity): MaxBannerView {
        return MaxBannerView(
            adUnitId = getMaxConfig().adUnitId,
            activity = activity
        ).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            setExtraParameter("disable_auto_retries", "true")

            // Do not pre-cache the creatives.
            setExtraParameter("disable_precache", "true")

            // Config extras are set after the fixed parameters above.
            getMaxConfig().extraParams.forEach {
                setExtraParameter(it.key, it.value)
            }

            val adaptiveEnabled = adaptiveSettings.isAdaptiveEnabled
            if (adaptiveEnabled) {
                setExtraParameter("adaptive_banner", "true")
            }

            // With auto refresh stopped, the view loads only when loadBanner calls loadAd.
            stopAutoRefresh()
        }
    }

    companion object {
        /**
         * Return next from the [banners] or null if all are loading.
         */
        private fun MaxBannerMediator.getNextOrNull(): MaxBannerView? {
            // getAndSet claims the view atomically, and firstOrNull stops at the first match, so
            // only the chosen view changes. Flags [true, false, false] return the second view and
            // become [true, true, false]; if all flags are true, the result is null.
            return banners.firstOrNull {
                !it.loading.getAndSet(true)
            }
        }

        private fun loadBanner(
            maxBannerView: MaxBannerView,
            mediator: MaxBannerMediator,
            impressionId: ImpressionInfo,
            requestedTimestamp: Long,
            params: BannerLoadParams,
            bannerPosition: BannerPosition,
            emitter: SingleEmitter<BannerResult>,
        ) {
            // Stays true until the ad loads. While it is true, cancelling the Single, or the
            // disposal that follows a failed result, detaches the listener and frees the view.
            val dispose = AtomicBoolean(true)

            // The revenue listener stays on the view after load, because MaxBannerAd replaces only
            // the ad listener.
            maxBannerView.setRevenueListener { ad: MaxAd ->
                mediator.reportRevenue(
                    impressionId = impressionId,
                    requestedTimestamp,
                    ad
                )
            }

            maxBannerView.setListener(object : MaxAdListenerAdapter() {


                override fun onAdLoaded(ad: MaxAd) {
                    val adData = MaxAdData(
                        adType = AdType.BANNER,
                        id = impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = mediator.timeSource.now(),
                        networkString = ad.networkName,
                        creativeId = ad.creativeId,
                        revenue = ad.revenue,
                        networkPlacement = ad.networkPlacement,
                        countryCode = mediator.maxWrapper.getCountryCode(),
                        adSource = ad.getDspName()
                    )

                    val reporter = BannerEventReporter(
                        impression = adData,
                        position = bannerPosition,
                        placement = params.placement,
                        di = mediator.loggerDi
                    )

                    // Constructing MaxBannerAd swaps in its click listener, so this load listener
                    // gets no further callbacks.
                    val result = MaxBannerAd(
                        maxBannerView = maxBannerView,
                        impressionData = adData,
                        logger = reporter
                    )

                    // This must come before onSuccess. Single.create disposes the cancellable
                    // right after onSuccess, and with the flag still true that would detach the
                    // listener and free a view the MaxBannerAd now holds.
                    dispose.set(false)

                    val waterfall = ad.waterfall.mapWaterfall(
                        impressionId = impressionId,
                        adType = AdType.BANNER
                    )

                    emitter.onSuccess(
                        BannerResult.Success(
                            banner = result,
                            waterfallInfo = waterfall
                        )
                    )
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

                    val waterfall = error.waterfall.mapWaterfall(
                        impressionId = impressionId,
                        adType = AdType.BANNER
                    )

                    // A failed load is emitted as a successful Error result, not through onError,
                    // so subscribers still get the waterfall; the disposal after onSuccess then
                    // resets the view's loading flag.
                    emitter.onSuccess(
                        BannerResult.Error(
                            error = error.message,
                            waterfallInfo = waterfall
                        )
                    )
                }

            })

            // Set before loadAd, so a cancellation during the request clears the listener and
            // returns the view to the pool.
            emitter.setCancellable {
                disposeBanner(dispose, maxBannerView)
            }

            maxBannerView.loadAd()
        }

        private fun MaxBannerMediator.reportRevenue(
            impressionId: ImpressionInfo,
            requestTimestamp: Long,
            ad: MaxAd
        ) {
            // Each revenue callback builds fresh impression data with the original request time
            // and -1L as the loaded time, then passes it to the MAX wrapper for tracking.
            maxWrapper.trackImpression(
                MaxAdData(
                    adType = AdType.BANNER,
                    id = impressionId,
                    requestedTimestamp = requestTimestamp,
                    loadedTimestamp = -1L,
                    networkString = ad.networkName,
                    creativeId = ad.creativeId,
                    revenue = ad.revenue,
                    networkPlacement = ad.networkPlacement,
                    countryCode = maxWrapper.getCountryCode(),
                    adSource = ad.getDspName()
                )
            )
        }

        private fun disposeBanner(dispose: AtomicBoolean, maxBannerView: MaxBannerView) {
            // Does nothing after a successful load, leaving the view's cleanup to
            // MaxBannerAd.destroy.
            if (dispose.get()) {
                maxBannerView.setListener(null)
                maxBannerView.loading.set(false)
            }
        }
    }
}
