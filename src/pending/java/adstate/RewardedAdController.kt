/*
 * Holds at most one loaded rewarded ad (from the mediator or the post-bid auction) plus one promo
 * ad, runs load cycles for them and shows them on request. A cycle starts in load(), which checks
 * preconditions and sets loading; loadMediator then runs, finishMediatorLoad always hands over to
 * loadDalvaVel with the mediator ad's revenue as price floor, and finishDalvaVelLoad ends the
 * cycle through onLoadCycleFinished. The loading flag gates every step, and clearing it disposes
 * in-flight requests. Subscriptions in init restart cycles on enablement, foreground, reconnection
 * and mediator events. Showing runs on the main thread, interrupts the cycle, prefers the mediator
 * ad and falls back to the promo ad, while ad state streams feed stateReporter.
 */
package adstate

import android.app.Activity
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import adconfig.AdConfig
import analytics.ValdeRiaTracker
import attempt.AdAttemptLogger
import attempt.attemptPriceOf
import ads.auction2.Auction
import auction.AuctionResult
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.asActiveActivityObservable
import app.lanvitec.LanviTecProvider
import di.AdsDependencies
import app.impression.ImpressionController
import ads.events.AdLoadInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import app.state.ForegroundTracker
import loadstate.AdControllerLoadState
import loadstate.AdControllerLoadStateImpl
import logging.AdLog
import ads.manager.AdManager
import ads.manager.AdResult
import network.NetworkManager
import option.None
import option.Option
import option.Some
import app.ads.rewarded.RewardedDalvaVelProvider
import settings.AdsConfig
import settings.LoadConfig
import stability.StabilityManager
import time.Clock
import tracking.ActivityTracker
import util.isMainThread
import util.withTimeout

/**
 * Controller that contains current rewarded ad.
 * Responsible for logic: load, show, cache and report.
 */
class RewardedAdController(
    dependencies: AdsDependencies
) : RewardedAdSession {

    private val adsConfig: AdsConfig = dependencies.adsConfig
    private val placementProvider: ImpressionController = dependencies.impressionController
    private val loadConfig: LoadConfig = dependencies.loadConfig
    private val mediator: AdManager = dependencies.adManager
    /**
     * Runs the post-bid auction; its winner replaces mediatorAd, so the slot can hold an ad from
     * either source.
     */
    private val postBidder: RewardedDalvaVelProvider = dependencies.dalvaVelProvider
    private val lanviTec: LanviTecProvider = dependencies.lanviTecProvider
    private val statsTracker: ValdeRiaTracker = dependencies.statsTracker
    private val stateReporter: AdStateTracker = dependencies.stateTracker
    private val connectivity: NetworkManager = dependencies.networkManager
    private val appState: ForegroundTracker = dependencies.foregroundTracker
    private val activityTracker: ActivityTracker = dependencies.activityTracker
    private val clock: Clock = dependencies.clock
    private val threadMonitor: StabilityManager = dependencies.stabilityManager
    /**
     * Incremented once for every state-3 event of the current mediator ad.
     */
    private val showCounter: ShowCounter = dependencies.showCounter
    /**
     * Holds the in-flight provider subscriptions of the current cycle; cleared at each provider
     * finish and whenever loading becomes false, which drops late results.
     */
    private val disposables = CompositeDisposable()

    /**
     * Emits once when each provider starts (with the provider set) and once when the cycle ends
     * (without a provider).
     */
    private val loadStateSubject = PublishSubject.create<AdControllerLoadState>()
    override val loadState: Observable<AdControllerLoadState> = loadStateSubject
    /**
     * Emits Some after a successful show and None when stateReporter reports state 5.
     */
    private val impressionSubject = PublishSubject.create<Option<AdLoadInfo>>()
    override val impression: Observable<Option<AdLoadInfo>> = impressionSubject

    /**
     * Replaced only by setConfig, and only when the new config differs.
     */
    private var config: AdConfig = dependencies.adConfig

    /**
     * Emits the mediator ad's revenue on each state-3 event.
     */
    private val _price = PublishSubject.create<Double>()
    override val price: Observable<Double> = _price

    /**
     * Collects provider start and finish records for one cycle; onLoadCycleFinished turns them
     * into the attempt data it logs.
     */
    private val attemptLogger = AdAttemptLogger(AdType.REWARDED, clock, AdLog)

    /**
     * Checks mediatorAd before lanviTecAd and returns the data of the first one currently showing;
     * null when neither is showing.
     */
    override val impressionData: AdLoadInfo?
        get() = listOf(mediatorAd, lanviTecAd)
            .firstOrNull { it?.isShowing == true }
            ?.impressionData

    /**
     * A non-null value makes load() refuse to start a new cycle, so the slot must be cleared
     * (states 1, 4, 7 or disablement) before reloading.
     */
    private var mediatorAd: FullscreenAd? = null
    /**
     * Set while an auction runs so interruptLoadCycle can read a result that has not been
     * delivered yet; cleared on finish or interruption.
     */
    private var dalvaVelAuction: Auction<FullscreenAd>? = null
    /**
     * Promo ad, created only when the slot is empty and the provider is enabled; used as the show
     * fallback.
     */
    private var lanviTecAd: FullscreenAd? = null

    /**
     * Receives true whenever a non-null mediator ad is set and false when the slot is cleared.
     */
    private val showingSubject = BehaviorSubject.createDefault(false)

    /**
     * Volatile because load() can run on the timer thread while show callers read the flag from
     * other threads.
     */
    @Volatile
    private var loading = false
        set(value) {
            // Only the transition to false clears disposables, cancelling any request still
            // pending for the cycle.
            if (!value) {
                disposables.clear()
            }
            field = value
        }

    /**
     * Pending retry started by scheduleCache; load() cancels it first, so a manual load and a
     * retry do not both fire.
     */
    private var cacheTimer: Disposable? = null

    init {
        // On enable, a cycle starts. On disable, the cycle is killed and only ads that are not
        // currently showing are dropped, so a visible ad is not destroyed; a null slot compares
        // unequal to false and is left alone.
        adsConfig.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    load()
                } else {
                    interruptLoadCycle(immediately = true)
                    if (mediatorAd?.isShowing == false) {
                        setMediatorAd(null)
                    }
                    if (promoAdIsNotShowing()) {
                        setPromoAd(null)
                    }
                }
            }

        // Value 101 starts a load and 100 cancels a pending retry; other values are ignored.
        appState.asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    101 -> load()
                    100 -> cancelCacheTimer()
                }
            }

        // skip(1) ignores the first emitted value, so only later emissions of true trigger a load.
        connectivity.observeConnection()
            .skip(1)
            .filter { it == true }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                load()
            }

        mediator.observeInitialized()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                load()
            }

        // The order matters: the immediate interrupt ends the cycle, and with no ad this schedules
        // a retry in onLoadCycleFinished. cancelCacheTimer then removes that retry before load()
        // starts the fresh cycle.
        mediator.observeAdReady()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                AdLog.debug("Mediator ad ready: restarting load cycle")
                interruptLoadCycle(immediately = true)
                cancelCacheTimer()
                load()
            }

        // This subscription has no observeOn, so None is emitted on whatever thread stateReporter
        // uses.
        stateReporter.asObservable()
            .filter { it == 5 }
            .subscribe {
                impressionSubject.onNext(None)
            }
    }

    /**
     * False when there is no promo ad, so callers only act on an existing, non-showing ad.
     */
    private fun promoAdIsNotShowing() = lanviTecAd?.isShowing == false

    private fun cancelCacheTimer() {
        cacheTimer?.dispose()
        cacheTimer = null
    }

    /**
     * Called when promo ad state is changed.
     */
    private fun onPromoStateChanged(translatedState: Int) {
        // States 1, 4 and 7 destroy the promo through setPromoAd(null) before reporting. State 8
        // is reported only once the slot is empty; setPromoAd lets a replaced ad's state 8
        // through, so it reaches the reporter only then.
        when (translatedState) {
            1, 4, 7 -> {
                setPromoAd(null)
                stateReporter.setPromoState(translatedState)
            }
            8 -> {
                if (lanviTecAd == null) {
                    stateReporter.setPromoState(translatedState)
                }
            }
            else -> {
                stateReporter.setPromoState(translatedState)
            }
        }
    }

    private fun createLanviTec() {
        // The null check keeps repeated calls from load() and the show path from replacing an
        // existing promo.
        if (lanviTecAd == null && lanviTec.isEnabled(AdType.REWARDED)) {
            AdLog.info("LanviTec rewarded created.")
            setPromoAd(lanviTec.createAd(placementProvider.id))
        }
    }

    /**
     * Called when mediation cycle execution is finished.
     */
    @AnyThread
    private fun onLoadCycleFinished() {
        // Returns when no cycle is active, so a second finish path (an interrupt followed by the
        // normal end) logs nothing twice.
        if (!loading) return

        AdLog.info("Load cycle finished: ${placementProvider.id}")

        // Emits without a provider to mark the end of the cycle.
        loadStateSubject.onNext(AdControllerLoadStateImpl(adType = AdType.REWARDED, placementId = placementProvider.id.id))

        val attemptData = attemptLogger.createAttemptData()
        if (attemptData == null) {
            AdLog.warning("Can't log controller attempt: no data found")
        } else {
            statsTracker.logControllerAttempt(attemptData)
        }

        // Clearing loading here also disposes any remaining provider request before the outcome is
        // handled.
        loading = false

        // With an ad, the retry config is reset. Without one, the failure is logged and a retry is
        // scheduled after loadConfig's delay.
        mediatorAd?.let {
            statsTracker.logLoaded(it.impressionData)
            loadConfig.reset()
        } ?: run {
            statsTracker.logLoadFailed(placementProvider.id)
            scheduleCache()
        }
    }

    /**
     * Stop mediation cycle execution.
     * @param immediately if true, will kill all current requests immediately.
     */
    private fun interruptLoadCycle(immediately: Boolean) {
        // Does nothing when no cycle is running.
        if (!loading) return

        when {
            // Destroys an auction winner that is already known but not yet adopted, so it never
            // reaches mediatorAd, then ends the cycle.
            immediately -> {
                AdLog.info("Load cycle interrupted: ${placementProvider.id}")
                (dalvaVelAuction?.let { it.auctionResult as? AuctionResult.Success<FullscreenAd> }?.win())?.destroy()
                dalvaVelAuction = null
                onLoadCycleFinished()
            }
            else -> {
                // Adopts an already-known auction win when its price is processed or a mediator ad
                // exists; setMediatorAd destroys the mediator's ad it replaces.
                if (dalvaVelAuction?.isPriceProcessed == true || mediatorAd != null) {
                    AdLog.debug("DalvaVel auction interrupted")

                    dalvaVelAuction?.let { it.auctionResult as? AuctionResult.Success<FullscreenAd> }?.let {
                        setMediatorAd(it.win())
                    }
                }
                // Only the reference is dropped; the auction subscription stays in disposables,
                // and its later result still arrives through finishDalvaVelLoad.
                dalvaVelAuction = null

                // Without an ad the cycle keeps running. Example: a show request arrives while an
                // unpriced auction runs and there is no mediator ad, so nothing is adopted,
                // loading stays true and the show falls back to the promo.
                if (mediatorAd != null) {
                    AdLog.info("Load cycle interrupted: ${placementProvider.id}")
                    onLoadCycleFinished()
                }
            }
        }
    }

    /**
     * Load ad from Mediator.
     */
    @MainThread
    private fun loadMediator() {
        // Returns if the cycle was ended before this step ran.
        if (!loading) return

        AdLog.debug("Load Mediator block")

        // Start time passed to logMediatorFinished with the result.
        val creationTime = clock.now()

        loadStateSubject.onNext(AdControllerLoadStateImpl(adType = AdType.REWARDED, placementId = placementProvider.id.id, provider = AdProvider.MEDIATOR))

        // Loads with the first active activity and applies the mediator's timeout config. A
        // TimeoutException becomes FailureResult("tmax"); any other error becomes a failure
        // carrying its message, or an empty string when there is none.
        if (mediator.isReady()) {
            activityTracker.asActiveActivityObservable()
                .firstOrError()
                .flatMap { activity ->
                    attemptLogger.onProviderStarted(AdProvider.MEDIATOR)
                    mediator.load(activity, placementProvider.id)
                }
                .withTimeout(
                    mediator.getTimeoutConfig().isEnabled(),
                    mediator.getTimeoutConfig().getTimeoutMillis(),
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
                .onErrorReturn {
                    if (it is TimeoutException) {
                        AdResult.FailureResult("tmax")
                    } else {
                        AdLog.error("Mediator finished with exception", it)
                        AdResult.FailureResult(it.message.orEmpty())
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    AdLog.info("Mediator finished with $result")

                    // Waterfall info is logged for both success and failure whenever the result
                    // carries it.
                    result.waterfallInfo?.let { info -> statsTracker.logWaterfall(info) }

                    when (result) {
                        is AdResult.SuccessResult -> {
                            // The loaded ad is stored before finishMediatorLoad, so its revenue
                            // becomes the auction floor.
                            setMediatorAd(result.adData)
                            finishMediatorLoad(mediatorAd, null, creationTime)
                        }
                        is AdResult.FailureResult -> {
                            // A mediator failure still goes on to post-bid, so every cycle ends
                            // through finishDalvaVelLoad.
                            finishMediatorLoad(null, result.message, creationTime)
                        }
                    }
                }
                .also { disposables.add(it) }
        } else {
            // The provider start is still recorded so the attempt data has a mediator entry. The
            // chain then continues synchronously into the auction.
            attemptLogger.onProviderStarted(AdProvider.MEDIATOR)
            AdLog.info("Mediator disabled or not ready")
            finishMediatorLoad(null, "Mediator not initialized.", creationTime)
        }
    }

    /**
     * Load ad by client DalvaVel request.
     */
    @MainThread
    private fun loadDalvaVel(priceFloor: Double?) {
        // Returns if the cycle ended between the mediator step and this one.
        if (!loading) return

        AdLog.debug("Load DalvaVel block with priceFloor: $priceFloor")
        loadStateSubject.onNext(AdControllerLoadStateImpl(adType = AdType.REWARDED, placementId = placementProvider.id.id, provider = AdProvider.DALVAVEL))

        // The auction is stored before start() so interruptLoadCycle can inspect its result
        // mid-flight; any error becomes AuctionResult.Fail.
        if (postBidder.isReady()) {
            activityTracker.asActiveActivityObservable()
                .firstOrError()
                .flatMap { activity ->
                    attemptLogger.onProviderStarted(AdProvider.DALVAVEL)
                    val auction = postBidder.createAuction(activity, placementProvider.id, priceFloor)
                    dalvaVelAuction = auction
                    auction.start()
                }
                .onErrorReturn {
                    AdLog.error("DalvaVel finished with exception", it)
                    AuctionResult.Fail(it.message.orEmpty())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    AdLog.info("DalvaVel finished with $result")
                    when (result) {
                        is AuctionResult.Success -> {
                            // The winner replaces mediatorAd, and setMediatorAd destroys any
                            // mediator ad held so far.
                            setMediatorAd(result.win())
                            finishDalvaVelLoad(mediatorAd, null)
                        }
                        is AuctionResult.Fail -> {
                            finishDalvaVelLoad(null, result.reason)
                        }
                    }
                }
                .also { disposables.add(it) }
        } else {
            // Records the provider start even when disabled, then ends the cycle through
            // finishDalvaVelLoad.
            attemptLogger.onProviderStarted(AdProvider.DALVAVEL)
            AdLog.info("DalvaVel disabled")
            finishDalvaVelLoad(null, "Provider disabled.")
        }
    }

    /**
     * Called when mediator finished loading.
     */
    private fun finishMediatorLoad(adData: FullscreenAd?, error: String?, creationTime: Long) {
        // The mediator subscription is finished, so the composite is emptied before the auction
        // adds its own.
        disposables.clear()
        attemptLogger.onProviderFinished(AdProvider.MEDIATOR, adData?.impressionData?.network, adData?.impressionData?.let { impressionData ->
            attemptPriceOf(impressionData)
        }, error)

        statsTracker.logMediatorFinished(AdType.REWARDED, creationTime, placementProvider.id, adData?.impressionData, error)

        // Example: a mediator ad with revenue 0.5 starts the auction with floor 0.5; a mediator
        // failure passes null.
        loadDalvaVel(priceFloor = adData?.impressionData?.revenue)
    }

    /**
     * Called when auction is finished.
     */
    private fun finishDalvaVelLoad(adData: FullscreenAd?, error: String?) {
        // Cleared first so a later interrupt cannot adopt or destroy this auction's result again.
        dalvaVelAuction = null

        disposables.clear()
        attemptLogger.onProviderFinished(AdProvider.DALVAVEL, adData?.impressionData?.network, adData?.impressionData?.let { impressionData ->
            attemptPriceOf(impressionData)
        }, error)

        onLoadCycleFinished()
    }

    /**
     * Place new load request after certain amount of time.
     */
    private fun scheduleCache() {
        // Completable.timer runs on RxJava's computation scheduler, so the retried load() starts
        // off the main thread; that is why load() is synchronized and posts provider work to the
        // main thread.
        val delay = loadConfig.getDelay()
        AdLog.debug("Schedule cache in: $delay")

        cacheTimer = Completable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribe {
                load()
            }
    }

    /**
     * Called when ad was created and assigned as a promo.
     */
    private fun setPromoAd(ad: FullscreenAd?) {
        // The previous promo is destroyed before the new one is stored.
        lanviTecAd?.destroy()
        lanviTecAd = ad

        ad?.let {
            it.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    // A replaced promo still delivers its state 8, which onPromoStateChanged filters.
                    if (lanviTecAd === ad || state == 8) onPromoStateChanged(state)
                }

            // Logged only for a non-null promo.
            statsTracker.logPromoCreated(ad.impressionData)
        }
    }

    /**
     * The previous ad is destroyed before the slot is replaced, including when it is cleared with
     * null.
     */
    private fun setMediatorAd(ad: FullscreenAd?) {
        mediatorAd?.destroy()
        mediatorAd = ad

        showingSubject.onNext(ad != null)

        ad?.let {
            // Only the current ad's states are forwarded, except state 8, which
            // onMediatorStateChanged reports only when the slot is empty.
            it.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    if (mediatorAd === ad || state == 8) onMediatorStateChanged(ad, state)
                }
        }
    }

    /**
     * Called when ad state is changed.
     */
    private fun onMediatorStateChanged(ad: FullscreenAd, translatedState: Int) {
        when (translatedState) {
            3 -> {
                // Example: a stored count of 4 becomes 5, and 5 is what logShowCount receives.
                showCounter.setCount(showCounter.getCount() + 1)
                statsTracker.logShowCount(showCounter.getCount())
                statsTracker.logImpression(ad.impressionData)
                _price.onNext(ad.impressionData.revenue)
                stateReporter.setMediatorState(translatedState)
            }
            1, 4, 7 -> {
                // Clearing the slot before load() lets the new cycle pass the already-loaded
                // check.
                setMediatorAd(null)
                stateReporter.setMediatorState(translatedState)

                load()
            }
            8 -> {
                // A replaced ad's state 8 is reported only once no mediator ad is held.
                if (mediatorAd == null) {
                    stateReporter.setMediatorState(translatedState)
                }
            }
            else -> {
                stateReporter.setMediatorState(translatedState)
            }
        }
    }

    /**
     * Start a new load cycle if all conditions allow it.
     */
    @AnyThread
    @Synchronized
    private fun load() {
        // Synchronized because it is called from the main thread and from the retry timer thread.
        AdLog.debug("Load attempt")

        // Any pending retry is cancelled first, so a retry cannot fire after this call.
        cancelCacheTimer()

        // Checks run in order and only the first failing one is logged; no retry is scheduled by
        // these, so later events must trigger loading again.
        when {
            !adsConfig.isServerEnabled() -> AdLog.info("Load attempt failed: disabled on server.")
            !adsConfig.isLocallyEnabled() -> AdLog.info("Load attempt failed: disabled locally.")
            !appState.isForeground() -> AdLog.info("Load attempt failed: app in background.")
            !mediator.isInitialized() -> AdLog.info("Load attempt failed: mediator not initialized.")
            !connectivity.isNetworkAvailable() -> AdLog.info("Load attempt failed: no connection.")
            loading -> AdLog.info("Load attempt failed: already loading.")
            mediatorAd != null -> AdLog.info("Load attempt failed: already loaded.")
            else -> {
                // When a limit is set and the current thread count has reached it, a retry is
                // scheduled instead. Example: limit 200 with a count of 200 skips this attempt.
                val maxThreads = config.getThreadCountLimit()
                if (maxThreads != null) {
                    val threadCount = threadMonitor.getThreadCount()
                    if (threadCount >= maxThreads.toInt()) {
                        AdLog.info("Load attempt failed: limited by thread count [$threadCount]")
                        scheduleCache()
                        return
                    }
                }

                // Set before any provider work so concurrent calls stop at the already-loading
                // check.
                loading = true

                AdLog.info("Load cycle started: ${placementProvider.id}")
                placementProvider.onLoadCycleStarted()
                statsTracker.logLoadStarted(placementProvider.id)
                attemptLogger.onAttemptStarted(placementProvider.id)

                // Provider work runs on the main thread. Off it, the work is posted there, and
                // load() returns before the mediator request starts.
                if (isMainThread()) {
                    createLanviTec()
                    loadMediator()
                } else {
                    Completable.fromAction {
                        createLanviTec()
                        loadMediator()
                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
            }
        }
    }

    /**
     * Show reward ad only if it's cached, return result.
     */
    override fun isCached(placement: String): Boolean {
        // Goes through the full show path and returns whether an ad was actually shown, not only
        // whether one is loaded.
        AdLog.info("Show attempt")

        val result = when {
            !adsConfig.isServerEnabled() -> {
                AdLog.info("Show attempt failed: disabled on server.")
                false
            }
            !adsConfig.isLocallyEnabled() -> {
                AdLog.info("Show attempt failed: disabled locally.")
                false
            }
            // The network check is skipped when showing without a connection is enabled.
            !config.isShowWithoutConnectionEnabled() && !connectivity.isNetworkAvailable() -> {
                AdLog.info("Show attempt failed: network is not available")
                false
            }
            else -> {
                statsTracker.logShowAttempt(placement)
                showBlocking(placement, activityTracker.getResumedActivity())
            }
        }
        return result
    }

    /**
     * Attempt to show the ad on the main thread, blocking the caller when needed. Returns true if success.
     */
    private fun showBlocking(placement: String, activity: Activity?): Boolean {
        // Guards run in order. The main-thread and off-thread branches carry the same show logic,
        // so a change to one has to be made in the other.
        return when {
            !config.isPlacementEnabled(placement) -> {
                AdLog.info("Show attempt failed: placement $placement disabled.")
                false
            }
            activity == null -> {
                AdLog.info("Show attempt failed: no resumed activity.")
                false
            }
            lanviTecAd?.isShowing == true -> {
                AdLog.warning("Show attempt failed: already showing promo.")
                false
            }
            mediatorAd?.isShowing == true -> {
                AdLog.warning("Show attempt failed: already showing ad.")
                false
            }
            isMainThread() -> {
                when {
                    // When the config blocks shows during loading, an active cycle makes this
                    // return false. Otherwise the soft interrupt may adopt an auction winner as
                    // mediatorAd just before show.
                    loading && config.isShowBlockedWhileLoading() -> {
                        AdLog.info("Show attempt failed: load in progress")
                        false
                    }
                    else -> {
                        interruptLoadCycle(immediately = false)
                        when {
                            // On success the promo is destroyed and the shown ad's data is
                            // emitted.
                            mediatorAd?.show(placement, activity) == true -> {
                                placementProvider.onAdShown()
                                setPromoAd(null)
                                impressionSubject.onNext(Some(mediatorAd!!.impressionData))
                                true
                            }
                            else -> {
                                // The promo is created on demand if absent, then shown as the
                                // fallback.
                                createLanviTec()
                                when {
                                    lanviTecAd?.show(placement, activity) == true -> {
                                        impressionSubject.onNext(Some(lanviTecAd!!.impressionData))
                                        true
                                    }
                                    else -> {
                                        AdLog.info("Show attempt failed: not cached.")
                                        false
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Runs the same logic on the main thread and blocks the caller until it finishes;
                // any error yields false.
                Single.fromCallable {
                    when {
                        loading && config.isShowBlockedWhileLoading() -> {
                            AdLog.info("Show attempt failed: load in progress")
                            false
                        }
                        else -> {
                            interruptLoadCycle(immediately = false)
                            when {
                                mediatorAd?.show(placement, activity) == true -> {
                                    placementProvider.onAdShown()
                                    setPromoAd(null)
                                    impressionSubject.onNext(Some(mediatorAd!!.impressionData))
                                    true
                                }
                                else -> {
                                    createLanviTec()
                                    when {
                                        lanviTecAd?.show(placement, activity) == true -> {
                                            impressionSubject.onNext(Some(lanviTecAd!!.impressionData))
                                            true
                                        }
                                        else -> {
                                            AdLog.info("Show attempt failed: not cached.")
                                            false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(false)
                    .blockingGet()
            }
        }
    }

    /**
     * Report current state.
     */
    override fun observeState(): Observable<Int> {
        // Delegates directly to stateReporter, whose stream also drives the state-5 impression
        // reset in init.
        return stateReporter.asObservable()
    }

    fun getConfig(): AdConfig = config

    override fun setConfig(config: AdConfig) {
        // The equality check keeps an identical config from being pushed to the dependents again.
        if (this.config == config) return

        this.config = config
        // The server flag is pushed first; load() and isCached read it through adsConfig.
        adsConfig.setServerEnabled(config.isEnabled)
        loadConfig.update(config.getRetryConfig())
        mediator.updateConfig(config.getMediatorConfig())
        postBidder.updateConfig(config.getDalvaVelConfig())
    }

    override fun canShow(placement: String): Boolean {
        // Reports a held ad in either slot with the placement enabled; it does not check whether
        // an ad is showing, nor enablement or network.
        return (mediatorAd != null || lanviTecAd != null) && config.isPlacementEnabled(placement)
    }

    override fun release() {
        // Later load() and show attempts stop at the local-enable check until dismiss() re-enables
        // it.
        adsConfig.setLocallyEnabled(false)
    }

    override fun dismiss() {
        // Re-enables the local flag that release() cleared.
        adsConfig.setLocallyEnabled(true)
    }
}
