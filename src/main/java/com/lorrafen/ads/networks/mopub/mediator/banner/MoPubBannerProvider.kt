/*
 * Serves MoPub banner ads from a fixed pool of MoPub views that are created when a container is
 * attached. Each load claims a free view, loads it and turns the view's listener callback into a
 * Single result. Waterfall steps from each view's tracker are forwarded to events, and waterfall
 * data is reported after every loaded or failed banner. The initialization flag is set once MoPub
 * initialization completes. setListener must run before load can succeed, and unregister destroys
 * the pool.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall2.WaterfallReporter
import app.banner.BannerContainer
import com.lorrafen.ads.banner.impression.BannerImpressionTracker
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.log.MediatorLog
import com.lorrafen.ads.network.MoPubImpressionData
import com.lorrafen.ads.network.MoPubKeywords
import com.lorrafen.ads.mopub.mediator.MoPubMediator
import com.lorrafen.ads.networks.mopub.mediator.banner.di.BannerMediatorDi
import com.lorrafen.clock.TimeProvider
import com.lorrafen.extensions.isTablet
import com.lorrafen.waterfall.WaterfallEvent
import com.lorrafen.waterfall.WaterfallListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerProvider(di: BannerMediatorDi) :
    BannerMediator<AdTypeConfig, BannerMediatorParams> {

    private val moPubMediator: MoPubMediator = di.moPubMediator
    private val waterfallLogger: WaterfallReporter = di.logger
    private val loggerDi: BannerImpressionDependencies = di.loggerDi
    private val calendar: TimeProvider = di.calendar
    /**
     * Size of the view pool; with zero, every load ends with "No Loader.".
     */
    private val bannerCount: Int = di.bannerCount

    var config: AdTypeConfig = di.initialConfig
    private var bannerContainer: BannerContainer? = null
    /**
     * Filled only in setListener; a view's inUse flag marks whether a load or a loaded banner
     * currently owns it.
     */
    private val banners = mutableListOf<MoPubBannerView>()

    /**
     * Set only by the init subscription, so isReady and load refuse until the initialization
     * Completable completes.
     */
    var isInitialized: Boolean = false
        private set

    /**
     * A PublishSubject, so subscribers see only the waterfall steps emitted after they subscribe.
     */
    private val waterfallSubject: PublishSubject<WaterfallEvent> = PublishSubject.create()
    override val events: Observable<WaterfallEvent> = waterfallSubject

    val disposables: Completable = moPubMediator.observeInitialization()

    init {
        disposables.subscribe {
            isInitialized = true
        }
    }

    /**
     * Autorefresh is off so that new ads come only from load. Tablets get HEIGHT_90 and others
     * HEIGHT_50. If the view has no controller or tracker, it sends no waterfall events.
     */
    private fun createBannerView(context: Context): MoPubBannerView {
        return MoPubBannerView(context).apply {
            setAutorefreshEnabled(false)
            adSize = if (context.isTablet()) {
                MoPubView.MoPubAdSize.HEIGHT_90
            } else {
                MoPubView.MoPubAdSize.HEIGHT_50
            }
            adViewController?.mWaterfallTracker?.setListener(object : WaterfallListener {
                override fun onEvent(step: WaterfallEvent) {
                    waterfallSubject.onNext(step)
                }
            })
        }
    }

    /**
     * Reports the waterfall under the impression id, or only logs a warning when the view holds no
     * waterfall data.
     */
    private fun logWaterfall(impressionId: ImpressionId, banner: MoPubView) {
        val waterfallData = banner.getWaterfallData()
        if (waterfallData == null) {
            MediatorLog.warning("[MoPubBanner] Can't log waterfall: no data found")
        } else {
            waterfallLogger.report(impressionId, waterfallData)
        }
    }

    override fun configure(config: AdTypeConfig) {
        this.config = config
    }

    /**
     * Each call adds another bannerCount views; with bannerCount 2, calling it twice leaves 4
     * views in the pool and in the container.
     */
    override fun setListener(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer

        for (i in 1..bannerCount) {
            val bannerView = createBannerView(bannerContainer.context)
            banners.add(bannerView)
            bannerContainer.addWrapped(bannerView)
        }
    }

    /**
     * The checks short-circuit in order: initialization, then config, then whether MoPub currently
     * allows a request for the banner ad unit.
     */
    override fun isReady(): Boolean {
        if (!isInitialized) {
            return false
        }
        if (!config.isEnabled) {
            return false
        }
        val adUnitId = moPubMediator.getAdUnitId(AdType.BANNER)
        return moPubMediator.isRequestAllowed(adUnitId)
    }

    /**
     * Every refusal or failure is emitted as a successful BannerResult.Error, never as a Single
     * error. Because isReady repeats the first two checks, "Limited." means only that MoPub
     * refused the request.
     */
    override fun load(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerResult> {
        // Taken before the checks so it marks when load was called.
        val requestedTimestamp = calendar.currentTime
        if (!isInitialized) {
            return Single.just(BannerResult.Error("Not initialized."))
        }
        if (!config.isEnabled) {
            return Single.just(BannerResult.Error("Disabled."))
        }
        if (!isReady()) {
            return Single.just(BannerResult.Error("Limited."))
        }
        val adLogger = bannerContainer?.position ?: return Single.just(
            BannerResult.Error("Not registered.")
        )
        // getAndSet claims the first free view atomically, so two loads never get the same view;
        // if all are taken, the result is "No Loader.".
        val view = banners.firstOrNull { view ->
            !view.inUse.getAndSet(true)
        } ?: return Single.just(BannerResult.Error("No Loader."))

        return Single.create { emitter: SingleEmitter<BannerResult> ->
            val dispose = AtomicBoolean(true)

            view.bannerAdListener = object : BannerAdListenerAdapter() {
                override fun onBannerLoaded(banner: MoPubView) {
                    val loadedTimestamp = calendar.currentTime

                    // The ad unit id is asserted non-null. A missing network, impression data or
                    // extras ends the load with an error.
                    val network = banner.getAdNetwork()
                    val adUnitId = banner.adUnitId!!
                    // A bid's extra overrides the creative id reported by the view.
                    val creativeId = params.bid?.extra ?: banner.getCreativeId()
                    val price = banner.getPrice()
                    val data = banner.getImpressionData()
                    val extras = banner.getExtras()
                    if (network == null || data == null || extras == null) {
                        logWaterfall(impressionId, banner)
                        emitter.onSuccess(BannerResult.Error("No impression data."))
                        return
                    }
                    val impressionData = MoPubImpressionData(
                        adType = AdType.BANNER,
                        id = impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = loadedTimestamp,
                        network = network,
                        adUnit = adUnitId,
                        creativeId = creativeId,
                        networkPublisherRevenue = price,
                        moPubImpressionData = data,
                        lineItems = extras
                    )
                    val placement = params.placement
                    val tracker = BannerImpressionTracker(
                        impressionData = impressionData,
                        placement = placement,
                        position = adLogger,
                        di = loggerDi
                    )

                    val mediatorAdapter = MoPubBannerAdapter(
                        moPubBannerView = view,
                        impressionData = impressionData,
                        logger = tracker
                    )
                    // Must come before onSuccess: emitting disposes the emitter and runs the
                    // cancellable, which would otherwise free the view the adapter now holds.
                    dispose.set(false)
                    logWaterfall(impressionId, banner)
                    emitter.onSuccess(BannerResult.Success(mediatorAdapter))
                }

                override fun onBannerFailed(banner: MoPubView, code: MoPubErrorCode?) {
                    logWaterfall(impressionId, banner)
                    // A null code produces the text "null".
                    emitter.onSuccess(BannerResult.Error(code.toString()))
                }
            }

            // Frees the view for the next load unless a loaded banner still holds it
            emitter.setCancellable {
                if (dispose.get()) {
                    view.bannerAdListener = null
                    view.inUse.set(false)
                }
            }

            view.apply {
                // The ad unit is set again on every load, using the same lookup as isReady.
                setAdUnitId(moPubMediator.getAdUnitId(AdType.BANNER))

                val keywords = MoPubKeywords.Builder()
                // Only a bid payload adds keywords; without a bid, the built keywords are empty.
                params.bid?.payload?.let { payload ->
                    keywords.add(payload)
                }

                with(keywords.build()) {
                    setKeywords(this.keywords)
                    setLocalExtras(this.localExtras)
                }

                // Runs last, so the listener and cancellable are in place before any callback can
                // arrive.
                loadAd()
            }
        }
    }

    /**
     * Removes and destroys every pooled view; until setListener is called again, load returns "Not
     * registered.".
     */
    override fun unregister() {
        banners.forEach { bannerView ->
            bannerContainer?.removeView(bannerView)
            bannerView.destroy()
        }
        bannerContainer = null
        banners.clear()
    }
}
