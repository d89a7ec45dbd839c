/*
 * Shows the app banner in the activity's content view, using two BannerController cycles keyed 1
 * and 2. showBanner checks the switches, the banner height, the activity and the one-shot request
 * flag, then moves to the main thread, where showInContainer builds the container, attaches the
 * mediator and post-bid managers and starts the first load. Every load goes through
 * startLoadCycle's checks. Cycle callbacks either hand loading to the other cycle or schedule a
 * retry through adRetryTimeout. onSwapRequest puts the other cycle on screen and restarts the swap
 * timer. hideBanner undoes all of it, and setListener pushes each new config to the toggle, retry
 * delays, refresh rate, managers and both cycles.
 */
package app.refresh

import ads.events.AdLoadInfo
import android.app.Activity
import android.widget.FrameLayout
import app.ads.di.AdsDependencies
import app.adtracking2.isMainThread
import app.banner.BannerContainer
import app.banner.BannerPosition
import app.banner.FrameBannerContainer
import app.banner.ResizableBannerPresenter
import app.state.AppState
import bannerconfig.BannerConfig
import bannerlog.Logs
import com.lorrafen.activity.state.ActivityState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows the app banner with two alternating load cycles: one shows while the other preloads,
 * and the swap timer swaps them after each banner's show time (the ads module's banner manager,
 * on the app stack's types).
 */
internal class ResizableBannerPresenterImpl(private val di: AdsDependencies) : ResizableBannerPresenter {

    /**
     * This must be declared above cycles and refreshRate, since their initializers read it; later,
     * setListener replaces it.
     */
    private var config: BannerConfig = di.initialConfig
    /**
     * showRequested is set by showBanner on any thread; showing is set by showInContainer on the
     * main thread. hideBanner clears both, so a new show needs a new showBanner call.
     */
    private val showRequested = AtomicBoolean(false)
    private val showing = AtomicBoolean(false)

    /** Both cycles publish each banner impression's revenue here. */
    private val revenueSubject = PublishSubject.create<Double>()
    /**
     * This is the subject itself, so subscribers get each revenue value as a cycle publishes it.
     */
    override val ratioStream: Observable<Double> = revenueSubject

    private val refreshRate = RefreshRateManager(config.refreshStrategy, di.sessionTracker)
    /**
     * The map is {1: controller 1, 2: controller 2}. Each controller shares revenueSubject and
     * reports back through the callback in createCycle.
     */
    private val cycles: Map<Int, BannerController> = listOf(CYCLE_1, CYCLE_2).associateWith { createCycle(it) }
    /**
     * activeCycle is the cycle that loads next. shownCycle is the one on screen: it is null before
     * the first swap and after hideBanner.
     */
    private var activeCycle = CYCLE_1
    private var shownCycle: Int? = null

    private var container: BannerContainer? = null
    private var activityStates: Disposable? = null

    private val swapTimer = SwapTimer { onSwapRequest() }
    /**
     * When its delay ends, this runs startLoadCycle. While it is running, startLoadCycle refuses
     * every other trigger.
     */
    private val delayedLoader = DelayedLoader(di.applicationTracker) { startLoadCycle() }

    init {
        // Only later changes count: a connection coming back, the server or client switch going
        // off, the app coming to the foreground.
        di.connectionManager.networkAvailabilityChanges()
            .skip(1)
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }
        // Only the switch going off is handled here. Turning it back on does not show anything
        // until the next showBanner.
        di.toggle.observeEnabled()
            .skip(1)
            .filter { !it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hideBanner() }
        // This completes when the mediator SDK is ready, so the first load starts as soon as a
        // banner is already showing.
        di.mediatorManager.getLoadCompletable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }
        di.applicationTracker.asObservable()
            .filter { it == AppState.FOREGROUND }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }
    }

    private fun createCycle(serialNumber: Int) = BannerController(
        initialConfig = config,
        calendar = di.calendar,
        serialNumber = serialNumber,
        mediatorManager = di.mediatorManager,
        dalvaVelManager = di.dalvaVelManager,
        logger = di.logger,
        revenueSubject = revenueSubject,
        callback = object : BannerCallback {
            // A cycle that ends with a banner hands loading to the other cycle.
            override fun onLoaded() = resetCycle()

            // Each failure takes the next retry delay. With retryDelays [5, 10, 30], failures wait
            // 5, 10, 30, 30 and so on, until a success or a new strategy rewinds the list.
            override fun onFailed() = scheduleRetry()

            // The won bid goes only to the refresh rate; adLoadInfo is not used here.
            override fun onBidWon(adLoadInfo: AdLoadInfo) = refreshRate.increaseBarrier()

            // A banner that can be shown now is swapped in if nothing waits for the swap timer.
            override fun onDestroy() = runOnMainThread { swapTimer.swapNow() }
        },
        settings = di.settings,
        bannerHeightController = di.bannerHeightController
    )

    // Runs the action right away on the main thread, otherwise posts it there
    private fun runOnMainThread(action: () -> Unit) {
        if (isMainThread()) {
            action()
        } else {
            // subscribeOn the main-thread scheduler runs fromAction there, so the call returns
            // before the action has run.
            Completable.fromAction { action() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    override fun showBanner(adUnitId: String, position: BannerPosition, verticalOffsetPx: Int) {
        Logs.log.fine("Show attempt")
        // Any activity at least created counts. The banner is attached to this activity and
        // follows its states.
        val activity = di.activityTracker.getActivityInState(ActivityState.CREATED, ActivityState.STARTED, ActivityState.RESUMED)
        when {
            !di.toggle.isServerEnabled -> Logs.log.info("Show attempt failed: disabled on server")
            !di.toggle.isClientEnabled -> Logs.log.info("Show attempt failed: disabled locally")
            getBannerHeight() <= 0 -> Logs.log.error("Show attempt failed: unsupported banner height")
            activity == null -> Logs.log.warning("Show attempt failed: no valid activity found")
            // Only one request passes until hideBanner clears the flag.
            showRequested.getAndSet(true) -> Logs.log.info("Show attempt failed: show already requested")
            else -> {
                // The logger hears onNeeded only for requests that pass every check above.
                di.logger.onNeeded(adUnitId)
                runOnMainThread { showInContainer(adUnitId, activity, position, verticalOffsetPx) }
            }
        }
    }

    private fun showInContainer(placement: String, activity: Activity, position: BannerPosition, verticalOffsetPx: Int) {
        // This second guard runs on the main thread, where all container changes happen.
        if (showing.getAndSet(true)) {
            Logs.log.warning("Show attempt failed: already showing")
            return
        }
        // Both cycles get the placement, so whichever cycle loads next reports it.
        cycles.values.forEach { it.placementId = placement }

        val content: FrameLayout = activity.findViewById(android.R.id.content) ?: return
        val bannerContainer = FrameBannerContainer(
            content,
            getBannerHeight(),
            verticalOffsetPx,
            position
        )
        // The container is kept so that hideBanner can destroy it.
        container = bannerContainer
        di.mediatorManager.attach(activity, bannerContainer)
        di.dalvaVelManager.show(bannerContainer)
        bannerContainer.show()
        di.logger.onCreated()

        // The banner goes with its activity: the swap timer pauses while it is paused, and its
        // destruction hides the banner.
        activityStates = di.activityTracker.states
            .filter { it.second == activity }
            .map { it.first }
            .takeUntil { it == ActivityState.DESTROYED }
            .subscribe { state ->
                when (state) {
                    ActivityState.RESUMED -> if (showing.get()) swapTimer.resume()
                    ActivityState.PAUSED -> if (showing.get()) swapTimer.pause()
                    // takeUntil passes DESTROYED on before completing, so hideBanner runs once per
                    // activity; the other states do nothing.
                    ActivityState.DESTROYED -> hideBanner()
                }
            }
        swapTimer.resume()
        // showing is already true here, so this load depends only on the remaining checks.
        startLoadCycle()
    }

    /**
     * The first failing check is logged and stops the load. This is called from the init streams,
     * the delayed loader and showInContainer.
     */
    private fun startLoadCycle() {
        when {
            !di.toggle.isServerEnabled -> Logs.log.info("Load attempt failed: disabled on server")
            !di.toggle.isClientEnabled -> Logs.log.info("Load attempt failed: disabled locally")
            !showing.get() -> Logs.log.info("Load attempt failed: not showing")
            !di.applicationTracker.isForeground -> Logs.log.info("Load attempt failed: app in background")
            !di.mediatorManager.isInitialized -> Logs.log.info("Load attempt failed: mediator not initialized")
            !di.connectionManager.isNetworkAvailable() -> Logs.log.info("Load attempt failed: no connection")
            delayedLoader.isRunning() -> Logs.log.info("Load attempt failed: delayed load in progress")
            // Only the active cycle loads; resetCycle moves loading to the other one.
            else -> cycles[activeCycle]?.load()
        }
    }

    /**
     * With shownCycle null and activeCycle 1, cycle 1 is shown. With 1 on screen, 2 is shown; with
     * 2 on screen, 1 is shown.
     */
    private fun onSwapRequest(): Unit = runOnMainThread {
        // The cycle on screen gives way to the other one; with none on screen, the active one shows.
        val next = when (shownCycle) {
            null -> activeCycle
            CYCLE_1 -> CYCLE_2
            else -> CYCLE_1
        }
        val cycle = cycles.getValue(next)
        // A refused show leaves shownCycle, both timers and the other cycle untouched.
        if (!cycle.show()) {
            Logs.log.config("Swap skipped")
            return@runOnMainThread
        }
        shownCycle = next
        // The show time follows the shown banner's network, or the config's mediator network when
        // the banner has no impression data.
        val network = cycle.banner?.impressionData?.network ?: config.mediatorConfig.adNetwork
        swapTimer.start(refreshRate.getTimeShowMillis(network))
        // With two cycles, this hides only the one that was not just shown.
        cycles.filterKeys { it != next }.values.forEach { it.hide() }
        // The next preload waits for the precache timeout.
        delayedLoader.start(refreshRate.precacheTimeoutMillis)
    }

    private fun resetCycle() {
        // After cycle 1 loads, cycle 2 becomes active, so the next load preloads into 2 while 1
        // waits to be shown. No load starts here.
        activeCycle = if (activeCycle == CYCLE_1) CYCLE_2 else CYCLE_1
        di.adRetryTimeout.reset()
    }

    private fun scheduleRetry() {
        // activeCycle is unchanged on failure, so the same cycle retries when the delayed loader
        // calls startLoadCycle.
        val delay = di.adRetryTimeout.nextDelay()
        Logs.log.info("Schedule cache in $delay")
        runOnMainThread { delayedLoader.start(delay) }
    }

    override fun hideBanner() {
        // Hiding acts once per request. The toggle going off, activity destruction, release2 and
        // clear all come here.
        if (!showRequested.getAndSet(false)) {
            Logs.log.config("Hide attempt failed: already hidden")
            return
        }
        runOnMainThread {
            activityStates?.dispose()
            activityStates = null
            shownCycle = null
            cycles.values.forEach {
                it.interruptLoad(true)
                it.hide()
            }
            delayedLoader.stop()
            // Both timers stop, so no swap or delayed load fires after the banner is hidden.
            swapTimer.stop()
            di.mediatorManager.unregister()
            di.dalvaVelManager.unregister()
            container?.destroy()
            container = null
            // The logger hears onDestroyed only if showInContainer got as far as setting showing.
            if (showing.getAndSet(false)) di.logger.onDestroyed()
        }
    }

    /**
     * This is in px for the current mediator network. A value of 0 or less makes showBanner
     * refuse.
     */
    override fun getBannerHeight(): Int =
        di.bannerHeightController.getBannerHeightPx(config.mediatorConfig.adNetwork)

    override fun release2() = hideBanner()

    override fun clear() = hideBanner()

    /**
     * Turning the switch on does not load or show by itself; a later showBanner or load trigger
     * must follow.
     */
    override fun enableBanner() {
        di.toggle.isClientEnabled = true
    }

    override fun disableBanner() {
        di.toggle.isClientEnabled = false
    }

    /** Takes each new banner config; an equal one changes nothing. */
    override fun setListener(listener: BannerConfig?) {
        val value = listener ?: return
        if (value == config) return
        config = value
        di.toggle.isServerEnabled = value.isEnabled
        // The retry setter rewinds to the first delay only when the list differs from the current
        // one.
        di.adRetryTimeout.strategy = value.retryDelays
        refreshRate.setStrategies(value.refreshStrategy)
        di.mediatorManager.setConfig(value.mediatorConfig)
        di.dalvaVelManager.setConfig(value.dalvaVelConfig)
        // The cycles take the config last, after the toggle, timers and managers are updated.
        cycles.values.forEach { it.config = value }
    }

    companion object {
        private const val CYCLE_1 = 1
        private const val CYCLE_2 = 2
    }
}
