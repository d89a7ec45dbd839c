/*
 * Shows a banner by alternating two BannerAdController cycles inside one container. Every load and
 * show is gated on server and client toggles, app and activity state, mediator readiness,
 * connectivity and a show strategy. A show request checks these conditions, lets the show strategy
 * decide, builds a FrameBannerContainer and starts loading the active cycle. A successful swap
 * displays a cycle, arms the swap timer for its display time and arms the delayed timer for the
 * next preload, while PacingListener callbacks from the cycles flip the active cycle and schedule
 * retries. The flags showRequested and showing bracket a session, which hide() ends by releasing
 * views, timers and subscriptions.
 */
package com.lorrafen.ads.controller.banner.cycle

import android.app.Activity
import android.content.res.Resources
import android.widget.FrameLayout
import app.banner.BannerContainer as BannerAdHost
import app.banner.BannerPosition
import app.banner.FrameBannerContainer
import com.lorrafen.ads.AdsDimenIds
import com.lorrafen.ads.analytics.AdImpressionInfo as ImpressionData
import com.lorrafen.ads.banner.BannerAdController
import com.lorrafen.ads.banner.DelayedTimer
import com.lorrafen.ads.banner.PacingListener
import com.lorrafen.ads.banner.RefreshRateController
import com.lorrafen.ads.banner.SwapTimer
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.units.banner.BannerAdApi
import com.lorrafen.ads.banner.config.BannerConfig
import com.lorrafen.ads.controller.banner.strategy.show.ShowStrategy
import com.lorrafen.ads.controller.banner.strategy.show.ShowStrategyController
import com.lorrafen.ads.banner.factory.BannerComponents
import com.lorrafen.ads.banner.impression.BannerImpressionListener
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.banner.timer.RepeatingTimer
import com.lorrafen.ads.banner.timer.Timer
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.control.RetryDelayProvider
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.mediation.Mediator
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelManager
import com.lorrafen.ads.rx.isMainThread
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows banners using two alternating ad cycles.
 */
internal class BannerAdManager(di: BannerComponents) : BannerAdApi, PacingListener {

    private val resources: Resources = di.resources
    private val appState: ApplicationStateSource = di.applicationTracker
    private val activityProvider: ActivityProvider = di.activityTracker
    private val sessionManager: SessionManager = di.sessionTracker
    private val connectivityMonitor: ConnectivityMonitor = di.connectionManager
    private val bidRequester: BidRequester = di.preBidManager
    private val mediator: Mediator = di.mediatorBannerManager
    private val dalvaVelManager: BannerDalvaVelManager = di.dalvaVelManager
    private val impressionListener: BannerImpressionListener = di.logger
    private val retryDelayProvider: RetryDelayProvider = di.adRetryTimeout
    private val featureToggle: FeatureToggle = di.toggle
    private val initialConfig: BannerConfig = di.initialConfig
    private val timeProvider: TimeProvider = di.calendar
    private val levelAttemptStore: LevelAttemptStore = di.gameDataController
    /**
     * Must stay declared before adCycles: property initializers run top to bottom, and the
     * controllers read currentConfig() while being built, so declaring this lower would hand them
     * a null config at runtime.
     */
    private var config = initialConfig
    /**
     * showRequested is set by a show request and cleared only by hide(); showing is set once
     * showWithLayout starts and cleared when resources are released, so a request can be
     * outstanding while nothing is showing yet.
     */
    private val showRequested = AtomicBoolean(false)
    private val showing = AtomicBoolean(false)

    /**
     * Both cycles push revenue values into this one subject, and observeRevenue() returns it typed
     * as a plain Observable so callers cannot emit into it.
     */
    private val revenueSubject = PublishSubject.create<Double>()
    private val revenue: Observable<Double> = revenueSubject

    private val refreshRateController = RefreshRateController(initialConfig.refreshStrategy, sessionManager)
    private val showStrategy: ShowStrategy = ShowStrategyController(
        sessionTracker = sessionManager,
        initialConfig = initialConfig.showStrategyConfig,
        gameDataController = levelAttemptStore,
        calendar = timeProvider,
    )
    /**
     * Keyed by cycle id; mapOf keeps insertion order, so forEach and getImpressionData visit cycle
     * 1 before cycle 2. Each controller gets this manager as its PacingListener callback.
     */
    private val adCycles: Map<Int, BannerAdController> = mapOf(
        AD_CYCLE_1 to BannerAdController(
            calendar = timeProvider,
            initialConfig = currentConfig(),
            controllerId = AD_CYCLE_1,
            preBidManager = bidRequester,
            mediatorBannerManager = mediator,
            dalvaVelManager = dalvaVelManager,
            logger = impressionListener,
            revenueSubject = revenueSubject,
            callback = this,
        ),
        AD_CYCLE_2 to BannerAdController(
            calendar = timeProvider,
            initialConfig = currentConfig(),
            controllerId = AD_CYCLE_2,
            preBidManager = bidRequester,
            mediatorBannerManager = mediator,
            dalvaVelManager = dalvaVelManager,
            logger = impressionListener,
            revenueSubject = revenueSubject,
            callback = this,
        )
    )
    /**
     * Load states of both cycles merged into one stream for observeLoadState().
     */
    private val loadStateObservable: Observable<LoadStateInfo> = Observable.merge(
        adCycles.values.map { it.loadStateObservable }
    )

    /**
     * Emits Some with the displayed banner's impression data after each successful swap, and None
     * when resources are released.
     */
    private val impressionSubject = PublishSubject.create<Option<ImpressionData>>()
    private val impressionObservable: Observable<Option<ImpressionData>> =
        impressionSubject

    /**
     * activeCycle is the cycle that startLoadCycle loads; pendingCycle is the cycle last
     * displayed, or null before the first successful swap and after a release.
     */
    private var activeCycle = AD_CYCLE_1
    private var pendingCycle: Int? = null

    private var host: BannerAdHost? = null
    private var disposable: Disposable? = null
    private var timer: Timer? = null

    /**
     * Fires when the current banner's display time is over and triggers a swap.
     */
    private val swapTimer: SwapTimer = SwapTimer {
        onSwapRequest()
    }

    /**
     * Loads after a delay; while it runs startLoadCycle refuses to load, so it also holds back
     * loads from every other trigger.
     */
    private val delayedTimer: DelayedTimer = DelayedTimer(appState) {
        startLoadCycle()
    }

    init {
        // skip(1) drops the first emitted value, so only a later emission of true restarts
        // loading.
        connectivityMonitor.observeNetworkAvailability()
            .skip(1)
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                startLoadCycle()
            }

        // The first value is skipped as above; only a later switch to disabled hides the banner.
        featureToggle.observeEnabled()
            .skip(1)
            .filter { !it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                hide()
            }

        mediator.observeInitialization()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                startLoadCycle()
            }

        // Tries a load whenever the application state stream emits 101.
        appState.asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it == 101) {
                    startLoadCycle()
                }
            }
    }

    fun currentConfig(): BannerConfig {
        return config
    }

    // Runs the action right away on the main thread, otherwise posts it there
    private inline fun runOnMainThread(crossinline action: () -> Unit) {
        if (isMainThread()) {
            action()
        } else {
            // Posting via Completable means the action runs later, so a caller off the main thread
            // returns before it has taken effect.
            Completable.fromAction { action() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Does nothing unless showing; the flag is cleared only at the end of the main-thread block,
     * so a posted release keeps showing true until that block runs.
     */
    private fun releaseResources() {
        if (!showing.get()) {
            return
        }
        impressionSubject.onNext(None)

        runOnMainThread {
            // With pendingCycle cleared, the next successful swap starts again from activeCycle.
            pendingCycle = null

            adCycles.forEach {
                val cycle = it.value
                cycle.interruptLoad(true)
                cycle.hide()
            }

            delayedTimer.stop()
            swapTimer.stop()
            mediator.unregister()
            dalvaVelManager.unregister()
            // Destroying and dropping the host lets the next showWithLayout build a fresh
            // container.
            host?.destroy()
            host = null

            showing.set(false)
        }
    }

    /**
     * Chooses which cycle to display: with none shown yet it takes activeCycle, otherwise the one
     * not shown last. Example: activeCycle 1 and pendingCycle null shows cycle 1; the next swap
     * sees pendingCycle 1 and shows 2, then 1 again.
     */
    private fun onSwapRequest() = runOnMainThread {
        val nextCycleI = run {
            val nextCycle = pendingCycle
            when {
                nextCycle == null -> activeCycle
                nextCycle == AD_CYCLE_1 -> AD_CYCLE_2
                nextCycle == AD_CYCLE_2 -> AD_CYCLE_1
                else -> {
                    BannerLogger.logSevere("Unknown ad cycle serial number: $nextCycle")
                    AD_CYCLE_1
                }
            }
        }
        // The chosen id is always 1 or 2, both keys of adCycles, so this lookup finds a
        // controller.
        val nextCycle = adCycles[nextCycleI]

        if (nextCycle == null) {
            BannerLogger.logSevere("Swap failed: adCycle is null")
            return@runOnMainThread
        }

        with(BannerLogger) {
            logConfig("Swapping to show [$nextCycleI] cycle")

            // When show() returns false nothing is rescheduled here; the swap timer and the
            // preload timer are left as they are.
            if (nextCycle.show()) {
                logInfo("Swap success")

                val impressionInfo = nextCycle.getBanner()?.info
                if (impressionInfo != null) {
                    impressionSubject.onNext(Some(impressionInfo))
                }

                // remember the cycle that is shown now
                pendingCycle = nextCycleI

                // Display time depends on the network of the shown banner; without impression
                // info, null is passed.
                val timeShowMillis = refreshRateController.getTimeShowMillis(impressionInfo?.network)
                swapTimer.start(timeShowMillis)
                showStrategy.onShown(timeShowMillis)

                // hide not active cycles
                adCycles.filterKeys { it != nextCycleI }.forEach { it.value.hide() }

                // next preload timer
                val nextAdDelay = refreshRateController.getPrecacheTimeoutMillis()
                // Since startLoadCycle refuses to load while delayedTimer runs, this delay also
                // blocks other load triggers; when it fires it loads activeCycle.
                logInfo("Schedule pre cache load in $nextAdDelay")
                delayedTimer.start(nextAdDelay)

            } else {
                logConfig("Swap skipped")
            }
        }
    }

    /**
     * Checks run in order and only the first failing one is logged; toggles, banner height and
     * placement are checked before any state is changed.
     */
    private fun showInternal(placement: String, position: BannerPosition, layout: FrameLayout?, gravity: Int) {
        with(BannerLogger) {
            logFine("Show attempt")

            when {
                !featureToggle.isServerEnabled -> {
                    logInfo("Show attempt failed: disabled on server")
                }
                !featureToggle.isClientEnabled -> {
                    logInfo("Show attempt failed: disabled locally")
                }
                bannerHeight() <= 0 -> {
                    logSevere("Show attempt failed: unsupported banner height")
                }
                !currentConfig().hasPlacement(placement) -> {
                    logInfo("Show attempt failed: placement $placement disabled.")
                }
                else -> {
                    // Only an activity currently in one of the states 100, 101 or 102 qualifies.
                    val activity = activityProvider.getActivityInState(100, 101, 102)
                    when {
                        activity == null -> {
                            logWarning("Show attempt failed: no valid activity found")
                        }
                        // getAndSet both tests and claims the request, so a second call before
                        // hide() is rejected, and the flag stays set on every later branch.
                        showRequested.getAndSet(true) -> {
                            logInfo("Show attempt failed: show already requested")
                        }
                        else -> {
                            // onAllowed leads to showWithLayout; onLimited reports the limit and
                            // calls releaseResources, which returns at once if showing is still
                            // false.
                            showStrategy.checkShow(
                                onAllowed = {
                                    BannerLogger.logFine("Show strategy conditions are met: show banner")
                                    showWithLayout(
                                        placement = placement,
                                        layout = layout,
                                        activity = activity,
                                        gravity = gravity,
                                        position = position
                                    )
                                },
                                onLimited = { condition ->
                                    BannerLogger.logFine("Show strategy condition '$condition' is not met: hide banner")
                                    impressionListener.onBannerLimited(placement, condition)
                                    releaseResources()
                                }
                            )

                            // Every 15000 ms, that is 15 seconds, reports the placement as needed
                            // and counts a session for the show strategy; it starts here whatever
                            // the strategy decided and is stopped by hide().
                            timer = RepeatingTimer(
                                tag = "[BannerNeeded]",
                                periodMillis = 15000L
                            ) {
                                impressionListener.onBannerNeeded(placement)
                                showStrategy.countSession()
                            }
                            timer?.start()

                            startObserveLifecycle(activity)
                        }
                    }
                }
            }
        }
    }

    /**
     * The showing guard builds the container at most once per session; the placement is set on
     * both cycles before anything loads.
     */
    private fun showWithLayout(placement: String, layout: FrameLayout?, activity: Activity, gravity: Int, position: BannerPosition) {
        if (showing.getAndSet(true)) {
            BannerLogger.logWarning("Show attempt failed: already showing")
            return
        }

        adCycles.forEach {
            val cycle = it.value
            cycle.setDalvaVelPlacement(placement)
        }

        runOnMainThread {
            // fall back to the activity content view
            val container: FrameLayout = if (layout == null) {
                // The !! throws if the activity has no FrameLayout content view.
                activity.findViewById<FrameLayout>(android.R.id.content)!!
            } else {
                layout
            }
            val bannerContainer = FrameBannerContainer(container, bannerHeight(), gravity, position)
            host = bannerContainer
            mediator.attachBannerContainer(bannerContainer)
            dalvaVelManager.attachContainer(bannerContainer)
            // startLoadCycle runs after showing was set above, since it refuses to load while
            // showing is false.
            swapTimer.resume()
            startLoadCycle()
        }
    }

    /**
     * Loads only activeCycle and only when every condition holds; checks run in order and the
     * first failure is logged. Called from the init streams, showWithLayout and the delayed timer.
     */
    private fun startLoadCycle() = with(BannerLogger) {
        logInfo("Load attempt")

        when {
            !featureToggle.isServerEnabled -> {
                logInfo("Load attempt failed: disabled on server")
            }
            !featureToggle.isClientEnabled -> {
                logInfo("Load attempt failed: disabled locally")
            }
            !showing.get() -> {
                logInfo("Load attempt failed: not showing")
            }
            !appState.isInForeground() -> {
                logInfo("Load attempt failed: app in background")
            }
            !mediator.isInitialized() -> {
                logInfo("Load attempt failed: mediator not initialized")
            }
            !connectivityMonitor.isNetworkAvailable -> {
                logInfo("Load attempt failed: no connection")
            }
            delayedTimer.isRunning -> {
                logInfo("Load attempt failed: delayed load in progress")
            }
            !showStrategy.canShow() -> {
                logInfo("Load attempt failed: limited by show strategy")
            }
            else -> {
                val adCycle = adCycles[activeCycle]

                when {
                    adCycle == null -> {
                        logSevere("Load attempt failed: no ad cycle to load")
                    }
                    else -> {
                        adCycle.load()
                    }
                }
            }
        }
    }

    /**
     * Follows only the given activity: 102 resumes the swap and needed timers, 200 pauses them,
     * 202 hides the banner. takeUntil passes 202 through before completing, so hide() runs before
     * the subscription ends.
     */
    private fun startObserveLifecycle(activity: Activity) {
        disposable = activityProvider.states
            .filter { it.second == activity }
            .map { it.first }
            .doOnNext { state ->
                when (state) {
                    102 -> {
                        if (showing.get()) {
                            swapTimer.resume()
                        }
                        timer?.start()
                    }
                    200 -> {
                        if (showing.get()) {
                            swapTimer.pause()
                        }
                        timer?.stop()
                    }
                    202 -> hide()
                }
            }
            .takeUntil { state -> state == 202 }
            .subscribe()
    }

    /**
     * Picks the first key other than activeCycle; with keys 1 and 2 this toggles 1 to 2 and back.
     */
    private fun swapActiveCycle() {
        val keys = adCycles.keys
        val newActiveCycle = keys.firstOrNull { it != activeCycle }

        if (newActiveCycle == null) {
            BannerLogger.logSevere("Can't swap active ad cycles, no new ad cycle")
        } else {
            BannerLogger.logInfo("Swap active ad cycle: $activeCycle->$newActiveCycle")
            activeCycle = newActiveCycle
        }
    }

    /**
     * Pixel size of the banner height dimension; showInternal rejects a show when this is zero or
     * negative.
     */
    override fun bannerHeight(): Int {
        return resources.getDimensionPixelSize(AdsDimenIds.dimenBannerHeight)
    }

    override fun hide() {
        BannerLogger.logInfo("Hide attempt")

        // getAndSet clears the request, so a second hide() is a no-op. releaseResources checks
        // showing itself, so a request that never built a container still stops its timers,
        // subscription and strategy here.
        val showDisabled = !showRequested.getAndSet(false)
        if (showDisabled) BannerLogger.logConfig("Hide attempt failed: already hidden") else {
            releaseResources()
            disposable?.dispose()
            disposable = null
            timer?.stop()
            timer = null
            showStrategy.stop()
        }
    }

    override fun disableClient() {
        featureToggle.isClientEnabled = false
    }

    override fun observeRevenue(): Observable<Double> {
        return revenue
    }

    override fun onAnalyticsEvent(impressionData: ImpressionData) {
        refreshRateController.increaseBarrier()
    }

    override fun observeImpressions(): Observable<Option<ImpressionData>> {
        return impressionObservable
    }

    /**
     * Controller callback that makes the swap timer swap right away.
     */
    override fun onResume() {
        swapTimer.swapNow()
    }

    /**
     * Controller callback: switches which cycle the next load targets and resets the retry delay.
     */
    override fun onPause() {
        swapActiveCycle()
        retryDelayProvider.reset()
    }

    /**
     * Controller callback: schedules the next load after the next retry delay, refusing other load
     * triggers while waiting.
     */
    override fun onSwap() {
        val nextRetryDelay = retryDelayProvider.nextDelay()
        BannerLogger.logInfo("Schedule cache in $nextRetryDelay")
        delayedTimer.start(nextRetryDelay)
    }

    override fun observeLoadState(): Observable<LoadStateInfo> {
        return loadStateObservable
    }

    override fun setConfig(value: BannerConfig) {
        // Equal configs are ignored; otherwise the new config is pushed to the toggle, retry
        // provider, refresh controller, show strategy, bid requester, DalvaVel manager and both
        // cycles.
        if (config == value) {
            return
        }

        this.config = value

        featureToggle.isServerEnabled = value.isEnabled
        retryDelayProvider.strategy = value.retryStrategy
        refreshRateController.setStrategies(value.refreshStrategy)
        showStrategy.config = value.showStrategyConfig
        bidRequester.updateConfig(value.preBidConfig)
        dalvaVelManager.config = value.dalvaVelConfig
        adCycles.forEach {
            it.value.setConfig(value)
        }
    }

    override fun show(placement: String, position: BannerPosition, gravity: Int) {
        // Passing a null layout makes showWithLayout use the activity content view as container.
        showInternal(placement = placement, position = position, layout = null, gravity = gravity)
    }

    override fun setClientEnabled() {
        featureToggle.isClientEnabled = true
    }

    /**
     * Returns info from the first cycle in map order that has one, so cycle 1 wins when both have
     * info, whichever cycle is displayed.
     */
    override fun getImpressionData(): ImpressionData? {
        val impressions = arrayListOf<ImpressionData>().apply {
            adCycles.forEach {
                val cycle = it.value
                val info = cycle.getBannerInfo()
                if (info != null) {
                    add(info)
                }
            }
        }
        return impressions.firstOrNull()
    }

    companion object {
        /**
         * Cycle ids used as keys of adCycles and as each controller's controllerId.
         */
        private const val AD_CYCLE_1 = 1
        private const val AD_CYCLE_2 = 2
    }
}
