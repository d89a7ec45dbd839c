/*
 * Runs the load and show cycle for a single interstitial slot and keeps at most one candidate ad
 * in currentAd. loadAd starts a load cycle from several triggers: the enable flag, app commands,
 * network return, mediator initialization, an ad ending, and the retry timer. The cycle then moves
 * through three stages in a fixed order: PreBid's bid is handed to the Mediator waterfall, the
 * Mediator ad's revenue becomes the DalvaVel price floor, and a DalvaVel winner replaces the
 * Mediator ad. Each stage checks the volatile loading flag, publishes its stage through status and
 * loadStateSubject, and keeps its subscriptions in disposables, which each stage exit clears.
 * requestLoad gates a show through enable flags, close-time throttles, level attempts and
 * placement, and may end a running cycle early to show what is already cached.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.asActiveClientActivityObservable
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.factory.InterstitialDependencies
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.controller.state.LoadStateInfoImpl
import com.lorrafen.ads.controller.state.attempt.AttemptTracker
import com.lorrafen.ads.controller.state.attempt.getRevenueMillis
import com.lorrafen.ads.controller.state.attempt.toDoubleValue
import com.lorrafen.ads.network.getAdCreativeId
import com.lorrafen.ads.network.getAdNetwork
import com.lorrafen.ads.mopub.interstitial.InterstitialProviderResult
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.auction2.AuctionResult2
import com.lorrafen.ads.rx.isMainThread
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.waterfall.WaterfallEvent

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Implementation of [PricedInterstitialHost].
 *
 */
internal class InterstitialController(di: InterstitialDependencies) : PricedInterstitialHost {

    /**
     * Holds the server and client enable flags; loadAd and requestLoad both refuse unless both
     * flags are true.
     */
    private val settings = di.toggle
    /**
     * Its id labels every load cycle in logs, load-state events and the attempt tracker;
     * requestLoad calls reset on it after each successful show.
     */
    private val adUnitInfo = di.impressionIdHolder

    /**
     * Supplies the wait before a retry after a cycle ends without an ad, and is reset after a
     * cycle that caches one; the config setter replaces its strategy.
     */
    private val retryDelays = di.retryTimeout
    private val preBidLoader = di.preBidManager
    private val mediator = di.mediatorInterstitialManager
    private val dalvaVelProvider = di.dalvaVelManager
    private val adEventLogger = di.logger

    private val clock = di.calendar
    /**
     * Close timestamps for interstitials and rewarded ads, which requestLoad subtracts from the
     * current time to apply config.delay and config.rewardedDelay.
     */
    private val lastShowTimes = di.adCloseTimes
    /**
     * Receives the ad state events forwarded by onStateChanged, and its state stream is re-exposed
     * by observeState; state 5 on that stream also emits None on impressionSubject.
     */
    private val stateTracker = di.callback

    private val connectivity = di.connectionManager
    private val appState = di.applicationTracker
    private val activityProvider: ActivityProvider = di.activityTracker

    private val userSettings = di.settings
    /**
     * Provides the client's levelAttempt count, which isBlockedByLevelAttempt compares against the
     * configured threshold.
     */
    private val levelAttemptCounter = di.gameDataController

    /**
     * The one cached or showing candidate. Replacing it through setCurrentAd destroys the previous
     * ad. While it is non-null, loadAd refuses to start a new cycle.
     */
    private var currentAd: Interstitial? = null
    /**
     * Set only while a DalvaVel auction is running and cleared when it finishes or is interrupted,
     * so interruptLoad cancels only a live auction.
     */
    private var dalvaVelAuction: Auction<Interstitial>? = null
    /**
     * The pending retry from scheduleCache; loadAd disposes it first, so at most one retry is
     * pending.
     */
    private var cacheTimer: Disposable? = null
    /**
     * Either the current stage ("loading_prebid", "loading_mediator", "loading_dalvavel") or the
     * reason loadAd could not start. It is reset to "idle" when a cycle ends, and requestLoad
     * returns it as the failure reason when nothing is cached. It is volatile because requestLoad
     * may read it off the main thread.
     */
    @Volatile
    private var status: String = "idle"

    /**
     * Holds only the subscriptions of the stage in progress; each stage exit and setLoading(false)
     * clear it, so results of an abandoned stage are not delivered.
     */
    private val disposables = CompositeDisposable()
    /**
     * Emits a LoadStateInfoImpl when each stage starts, for each Mediator waterfall attempt, and
     * when the cycle finishes.
     */
    private val loadStateSubject: PublishSubject<LoadStateInfo> = PublishSubject.create()
    override fun observeLoadState(): Observable<LoadStateInfo> = loadStateSubject
    /**
     * Emits Some(impressionData) after a successful show and None whenever the state tracker
     * reports state 5.
     */
    private val impressionSubject: PublishSubject<Option<AdImpressionInfo>> = PublishSubject.create()
    override fun observeImpressions(): Observable<Option<AdImpressionInfo>> = impressionSubject

    /**
     * Read by loadAd and by other threads.
     */
    @Volatile
    private var loading = false
    /**
     * Applying a new config pushes each of its parts to the matching collaborator, so every
     * component uses the same settings.
     */
    var config: InterstitialConfig = di.initialConfig
        set(value) {
            // An equal config is ignored, so collaborators are not reconfigured and nothing is
            // logged for a repeated value.
            if (field == value) return

            InterstitialLogger.logInfo("New config received: $value")
            field = value

            settings.isServerEnabled = value.isEnabled
            retryDelays.strategy = value.retryStrategy
            preBidLoader.updateConfig(value.preBidConfig)
            dalvaVelProvider.config = value.dalvaVelConfig
        }

    override fun setPriceFilter(config: InterstitialConfig) {
        this.config = config
    }

    /**
     * Emits the ad's revenue each time an ad reaches InterstitialStates.PLAYING.
     */
    private val revenueSubject: PublishSubject<Double> = PublishSubject.create()
    override fun observeEcpm(): Observable<Double> = revenueSubject
    /**
     * Returns data only while the ad is active, that is, while it is showing; a merely cached ad
     * gives null.
     */
    override fun getImpressionData(): AdImpressionInfo? {
            val ad = currentAd
            return if (ad != null && ad.isActive()) ad.impressionData else null
        }

    /**
     * Records one attempt per cycle: startAttempt in loadAd, startProvider and finishProvider
     * around each stage, and collectData in onLoadCycleFinished.
     */
    private val loadCycleTracker = AttemptTracker(AdType.INTERSTITIAL, clock, InterstitialLogger)

    /**
     * Each trigger except the state tracker's is moved to the main thread, so the load-cycle
     * methods run there.
     */
    init {
        settings.observeEnabled()
            .observeOn(mainThread())
            .subscribe { onEnabledChanged(it) }

        appState.asObservable(true)
            .observeOn(mainThread())
            .subscribe { onCommand(it) }

        // skip(1L) drops the first emission, and the filter passes only true values, so a load
        // starts only when the network becomes available later.
        connectivity.observeNetworkAvailability()
            .skip(1L)
            .filter { it }
            .observeOn(mainThread())
            .subscribe { onLoadTrigger(it) }

        mediator.observeInitialization()
            .observeOn(mainThread())
            .subscribe { onMediatorReady() }

        // This subscription is not moved to the main thread, so None is emitted on whatever thread
        // the state tracker uses.
        stateTracker.observeStates()
            .filter { isLoadFailedState(it) }
            .subscribe { onImpressionRequest(it) }
    }

    /**
     * Disabling ends a running cycle by force. It also drops a cached ad that is not showing, but
     * keeps an ad that is currently on screen.
     */
    private fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            loadAd()
        } else {
            interruptLoad(true)

            val ad = currentAd
            if (ad != null && !ad.isActive()) {
                setCurrentAd(null)
            }
        }
    }

    /**
     * Command 101 starts a load. Command 100 only cancels a pending retry and leaves a running
     * cycle alone.
     */
    private fun onCommand(command: Int) {
        if (command == 101) {
            loadAd()
        } else if (command == 100) {
            cancelCacheTimer()
        }
    }

    /**
     * Each guard returns early in order. Only the background, mediator and connection failures set
     * status, and requestLoad can later report those as reasons.
     */
    private fun loadAd() {
        InterstitialLogger.logFine("Load attempt")

        // The retry timer is cancelled even when the attempt is then refused, so every call to
        // loadAd replaces a pending retry.
        cancelCacheTimer()

        if (!settings.isServerEnabled) {
            InterstitialLogger.logInfo("Load attempt failed: disabled on server.")
            return
        }

        if (!settings.isClientEnabled) {
            InterstitialLogger.logInfo("Load attempt failed: disabled locally.")
            return
        }

        if (!appState.isInForeground()) {
            InterstitialLogger.logInfo("Load attempt failed: app in background.")
            status = "background"
            return
        }

        if (!mediator.isInitialized()) {
            InterstitialLogger.logInfo("Load attempt failed: mediator not initialized.")
            status = "mediator_not_initialized"
            return
        }

        if (!connectivity.isNetworkAvailable) {
            InterstitialLogger.logInfo("Load attempt failed: no connection.")
            status = "no_connection"
            return
        }

        // Only one cycle runs at a time, and a cached ad blocks new cycles until onStateChanged or
        // onEnabledChanged clears it.
        if (loading) {
            InterstitialLogger.logInfo("Load attempt failed: already loading.")
            return
        }

        if (currentAd != null) {
            InterstitialLogger.logInfo("Load attempt failed: already loaded.")
            return
        }

        // Start load cycle
        setLoading(true)

        // loading is already true here, so any trigger that arrives during the cycle stops at the
        // "already loading" guard.
        InterstitialLogger.logInfo("Load cycle started: ${adUnitInfo.id}")
        adEventLogger.onRequest(adUnitInfo.id)

        // Opens the attempt record that the stages' startProvider and finishProvider calls fill in
        // and that onLoadCycleFinished collects.
        loadCycleTracker.startAttempt(adUnitInfo.id)

        // The block chain starts on the main thread, because loadAd may be reached off the main
        // thread.
        if (isMainThread()) {
            loadPreBid()
        } else {
            Completable.fromAction { loadPreBid() }
                .subscribeOn(mainThread())
                .subscribe()
        }
    }

    /**
     * Disposing the timer before clearing the field stops a scheduled loadAd from firing later.
     */
    private fun cancelCacheTimer() {
        cacheTimer?.dispose()
        cacheTimer = null
    }

    /**
     * The loading guard makes this a no-op when called a second time for the same cycle. The
     * outcome then decides what follows: a cached ad resets the retry delays, while an empty
     * result logs onFailed and schedules a retry.
     */
    private fun onLoadCycleFinished() {
        if (!loading) return

        InterstitialLogger.logInfo("Load cycle finished: ${adUnitInfo.id}")

        status = "idle"
        loadStateSubject.onNext(LoadStateInfoImpl(AdType.INTERSTITIAL, adUnitInfo.id.id))

        // A null from collectData only produces a warning, and the cycle still finishes.
        loadCycleTracker.collectData()
            ?.let { data -> adEventLogger.reportAttempt(data) }
            ?: InterstitialLogger.logWarning("Can't log controller attempt: no data found")

        // loading is cleared before scheduleCache, so the retry's loadAd passes the "already
        // loading" guard.
        setLoading(false)

        val ad = currentAd
        if (ad != null) {
            adEventLogger.onCached(ad.impressionData)
            retryDelays.reset()
        } else {
            adEventLogger.onFailed(adUnitInfo.id)
            scheduleCache()
        }
    }

    /**
     * With force, the cycle always ends and any DalvaVel winner is thrown away. Without force, the
     * cycle ends only if an ad ends up cached; otherwise loading stays true and the stages carry
     * on.
     */
    private fun interruptLoad(force: Boolean) {
        if (!loading) {
            return
        }

        if (force) {
            InterstitialLogger.logInfo("Load cycle interrupted: ${adUnitInfo.id}")

            (dalvaVelAuction?.cancel() as? AuctionResult2.Success)
                ?.ad
                ?.destroy()
            // A Success returned by cancel has its ad destroyed rather than cached, because a
            // forced interruption keeps no new candidate.
            dalvaVelAuction = null

            onLoadCycleFinished()
        } else {
            // try to get auction result on interruption
            if (dalvaVelAuction?.hasWinner() == true || currentAd != null) {
                // Taking a winner goes through setCurrentAd, which destroys the Mediator candidate
                // it replaces. If there is no winner, the Mediator candidate already in currentAd
                // is kept.
                InterstitialLogger.logFine("DalvaVel auction interrupted")

                (dalvaVelAuction?.cancel() as? AuctionResult2.Success)
                    ?.ad
                    ?.let { setCurrentAd(it) }
            }

            dalvaVelAuction = null

            // Example: during the DalvaVel stage, with a Mediator ad cached and no DalvaVel winner
            // yet, the cycle ends here with the Mediator ad cached.
            if (currentAd != null) {
                InterstitialLogger.logInfo("Load cycle interrupted: ${adUnitInfo.id}")
                onLoadCycleFinished()
            }
        }
    }

    /**
     * Returns true only when an ad actually showed. The early gates return false without any
     * event, while every failure after onNeeded also logs onNeededFailed with a reason string.
     */
    override fun requestLoad(placement: String): Boolean {
        InterstitialLogger.logInfo("Show attempt")

        if (!settings.isServerEnabled) {
            InterstitialLogger.logInfo("Show attempt failed: disabled on server.")
            return false
        }

        if (!settings.isClientEnabled) {
            InterstitialLogger.logInfo("Show attempt failed: disabled locally.")
            return false
        }

        // When config.isShowWithoutConnection is true, the connection check is skipped entirely.
        if (!config.isShowWithoutConnection) {
            if (!connectivity.isNetworkAvailable) {
                InterstitialLogger.logInfo("Show attempt failed: network is not available")
                return false
            }
        }

        // Throttles by time since the interstitial was last closed. With delay 30,
        // lastInterstitialClosedAt 1000 and a current time of 1020, the show is refused and logged
        // as "inter_time".
        if (clock.currentTime - lastShowTimes.lastInterstitialClosedAt < config.delay) {
            InterstitialLogger.logInfo("Show attempt failed: limited by interstitial.")

            adEventLogger.onLimited(placement, "inter_time", config.delay)
            return false
        }

        // A second throttle measured from lastRewardedClosedAt against rewardedDelay, logged
        // separately as "rewarded_time".
        if (clock.currentTime - lastShowTimes.lastRewardedClosedAt < config.rewardedDelay) {
            InterstitialLogger.logInfo("Show attempt failed: limited by rewarded.")

            adEventLogger.onLimited(placement, "rewarded_time", config.rewardedDelay)
            return false
        }

        // From this point on, every outcome is reported: either success or onNeededFailed with the
        // reason chosen below.
        adEventLogger.onNeeded(placement)

        // The resumed activity is read once and passed to show; if it is null, the show fails with
        // "background".
        val activity = activityProvider.resumedActivity
        // Branches are checked in order and the first match supplies the reason. For example, a
        // disabled placement with no resumed activity gives "placement_disabled".
        val result = when {
            isBlockedByLevelAttempt(placement) -> {
                InterstitialLogger.logInfo("Show attempt failed: blocked by level attempt")
                "level_attempt"
            }
            !config.hasPlacement(placement) -> {
                InterstitialLogger.logInfo("Show attempt failed: placement $placement disabled.")
                "placement_disabled"
            }
            activity == null -> {
                InterstitialLogger.logInfo("Show attempt failed: no resumed activity.")
                "background"
            }
            // An active ad is the one on screen, so a second show is refused.
            currentAd?.isActive() == true -> {
                InterstitialLogger.logWarning("Show attempt failed: already showing.")
                "showing"
            }
            // if show is called from main thread - we can postpone or interrupt load cycle
            isMainThread() -> {
                when {
                    // With shouldWaitDalvaVel a running cycle is never interrupted for a show. The
                    // reason is "wait_dalvavel" when a candidate is already cached, otherwise the
                    // current load stage.
                    loading && config.shouldWaitDalvaVel -> {
                        InterstitialLogger.logInfo("Show attempt failed: load in progress")
                        if (currentAd != null) {
                            "wait_dalvavel"
                        } else {
                            status
                        }
                    }
                    else -> {
                        // Takes a finished DalvaVel winner, or ends the cycle early when a
                        // candidate is already cached, so that candidate can be shown now.
                        interruptLoad(false)

                        val ad = currentAd
                        // Example: during the Mediator stage with nothing cached and
                        // shouldWaitDalvaVel false, interruptLoad leaves the cycle running, so the
                        // reason is "loading_mediator"; "no_fill" results only when status is
                        // "idle".
                        if (ad != null && ad.show(placement, activity)) {
                            // Setting the ready flag marks that a first show happened, and
                            // isBlockedByLevelAttempt stops blocking once it is true.
                            userSettings.observeReady().set(true)
                            adUnitInfo.reset()
                            impressionSubject.onNext(Some(ad.impressionData))
                            "success"
                        } else {
                            InterstitialLogger.logInfo("Show attempt failed: not cached.")
                            if (status != "idle") {
                                status
                            } else {
                                "no_fill"
                            }
                        }
                    }
                }
            }
            // otherwise run the same steps on the main thread and wait for their result
            else -> {
                // The callable repeats the main-thread branch so that interruptLoad and currentAd
                // are touched only on the main thread, while blockingGet holds the calling thread
                // until the reason string returns.
                Single.fromCallable(Callable {
                    if (loading && config.shouldWaitDalvaVel) {
                        InterstitialLogger.logInfo("Show attempt failed: load in progress")
                        if (currentAd != null) {
                            "wait_dalvavel"
                        } else {
                            status
                        }
                    } else {
                        interruptLoad(false)

                        val ad = currentAd
                        if (ad != null && ad.show(placement, activity)) {
                            userSettings.observeReady().set(true)
                            adUnitInfo.reset()
                            impressionSubject.onNext(Some(ad.impressionData))
                            "success"
                        } else {
                            InterstitialLogger.logInfo("Show attempt failed: not cached.")
                            if (status != "idle") {
                                status
                            } else {
                                "no_fill"
                            }
                        }
                    }
                }).subscribeOn(mainThread())
                    .onErrorReturnItem("no_fill")
                    .blockingGet()
            }
        }

        return if (result == "success") {
            true
        } else {
            adEventLogger.onNeededFailed(placement, result)
            false
        }
    }

    /**
     * release and reset change only the client flag that loadAd and requestLoad check; neither
     * method touches a running cycle or the cached ad.
     */
    override fun release() {
        settings.isClientEnabled = false
    }

    override fun reset() {
        settings.isClientEnabled = true
    }

    override fun observeState(): Observable<Int> = stateTracker.observeStates()

    private fun setLoading(value: Boolean) {
        if (!value) {
            // on load cycle item there should be no disposables
            disposables.clear()
        }

        // Setting loading to true leaves disposables alone, so it must happen before the first
        // stage adds its subscriptions.
        loading = value
    }

    private fun isLoadFailedState(it: Int) = it == 5

    private fun onImpressionRequest(it: Int) {
        // The parameter is unused; every state that passes the filter emits the same None.
        impressionSubject.onNext(None)
    }

    private fun scheduleCache() {
        // nextDelay is read in milliseconds and advances the strategy, while a cycle that caches
        // an ad resets it.
        val delay = retryDelays.nextDelay()
        InterstitialLogger.logFine("Schedule cache in: $delay")

        // Completable.timer emits on the RxJava computation scheduler, so the result is moved to
        // the main thread and loadAd runs there like every other trigger.
        cacheTimer = Completable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(mainThread())
            .subscribe { loadAd() }
    }

    /**
     * The previous ad is destroyed before it is replaced. The new ad's state subscription is not
     * added to disposables, so stage clears do not cut it off.
     */
    private fun setCurrentAd(ad: Interstitial?) {
        currentAd?.destroy()
        currentAd = ad
        if (ad != null) {
            ad.observeState()
                .observeOn(mainThread())
                .subscribe { state -> onStateChanged(ad, state) }
        }
    }

    /**
     * True while any ad is held, including one that is showing, as long as the placement is
     * enabled in config.
     */
    override fun isCached(placement: String): Boolean =
        currentAd != null
                && config.hasPlacement(placement)

    /**
     * Starts the load cycle with the PreBid block.
     */
    private fun loadPreBid() {
        // This can run later, when it is posted to the main thread; if the cycle was interrupted
        // in between, the stage does not start.
        if (!loading) return

        InterstitialLogger.logFine("Load PreBid block")

        status = "loading_prebid"
        loadStateSubject.onNext(
            LoadStateInfoImpl(
                AdType.INTERSTITIAL,
                adUnitInfo.id.id,
                AdProvider.PREBID
            )
        )

        loadCycleTracker.startProvider(AdProvider.PREBID)

        // When the mediator is not ready for interstitials, PreBid is skipped and the Mediator
        // block is entered with no bid.
        if (mediator.isReady(AdType.INTERSTITIAL)) {
            disposables.add(
                preBidLoader.requestBid(adUnitInfo.id)
                    .observeOn(mainThread())
                    .subscribe(
                        { onPreBidResult(it) },
                        { onPreBidError(it) }
                    )
            )
        } else {
            InterstitialLogger.logInfo("Mediator disabled or not ready")
            reportPreBidFailure(null, "Mediator disabled or not ready", null)
        }
    }

    /**
     * Called when PreBid loading procedure finished.
     *
     * @param bidStatus Prebid manager result data.
     */
    private fun onPreBidResult(bidStatus: BidManagerResult) {
        // Both outcomes go to reportPreBidFailure. Success passes its bid and Fail passes its
        // error string, so the Mediator block always follows PreBid.
        when (bidStatus) {
            is BidManagerResult.Success -> {
                InterstitialLogger.logInfo("PreBid finished with $bidStatus")
                reportPreBidFailure(bidStatus.bid, null, null)
            }
            is BidManagerResult.Fail -> {
                InterstitialLogger.logInfo("PreBid finished without bid: ${bidStatus.error}")
                reportPreBidFailure(null, bidStatus.error, null)
            }
        }
    }

    private fun onPreBidError(throwable: Throwable) {
        InterstitialLogger.logSevereWithThrowable("PreBid finished with exception", throwable)
        reportPreBidFailure(null, null, throwable)
    }

    /**
     * Called when PreBid loading finished, failed,
     * or when Mediator is disabled or not ready.
     *
     * @param bid loaded bid data.
     */
    private fun reportPreBidFailure(bid: Bid?, error: String?, throwable: Throwable?) {
        // Clears the PreBid subscription before the tracker records the stage and the Mediator
        // block starts.
        disposables.clear()

        loadCycleTracker.finishProvider(
            AdProvider.PREBID,
            bid?.network,
            bid?.toDoubleValue(),
            error,
            throwable
        )

        loadMediatorBlock(bid)
    }

    /**
     * Request interstitial candidate from Mediator block.
     *
     * @param bid Prebid bid.
     */
    private fun loadMediatorBlock(bid: Bid?) {
        // Stops the cycle here if loading was cleared, for example by a forced interrupt, while
        // PreBid was finishing.
        if (!loading) return

        InterstitialLogger.logFine("Load Mediator block with bid: $bid")

        status = "loading_mediator"
        loadStateSubject.onNext(
            LoadStateInfoImpl(
                AdType.INTERSTITIAL,
                adUnitInfo.id.id,
                AdProvider.MEDIATOR
            )
        )

        if (mediator.isReady(AdType.INTERSTITIAL)) {
            // This subscription only reports waterfall progress, through onMediatorBid, and is
            // cleared together with the load subscription in reportAttempt.
            disposables.add(
                mediator.observeInterstitialEvents()
                    .filter { isMediatorBid(it) }
                    .map { toMediatorBid(it) }
                    .subscribe { onMediatorBid(it) }
            )

            // startProvider runs inside flatMap, so the Mediator stage's timing starts only once
            // an active client activity is available.
            disposables.add(
                activityProvider.asActiveClientActivityObservable()
                    .firstOrError()
                    .flatMap { activity ->
                        loadCycleTracker.startProvider(AdProvider.MEDIATOR)
                        mediator.loadInterstitial(activity, adUnitInfo.id, bid)
                    }
                    .observeOn(mainThread())
                    .subscribe(
                        { onMediatorResult(it) },
                        { onMediatorError(it) }
                    )
            )
        } else {
            // startProvider is called here as well, so the finishProvider in reportAttempt has a
            // matching start even when the stage is skipped.
            loadCycleTracker.startProvider(AdProvider.MEDIATOR)
            InterstitialLogger.logInfo("Mediator disabled or not ready")
            reportAttempt(null, "Mediator disabled or not ready", null)
        }
    }

    private fun isMediatorBid(event: WaterfallEvent) =
        event is WaterfallEvent.AttemptStart

    /**
     * The cast is reached only for events the isMediatorBid filter let through.
     */
    private fun toMediatorBid(event: WaterfallEvent) =
        event as WaterfallEvent.AttemptStart

    /**
     * Each waterfall attempt publishes a load state that names the network and creative being
     * tried.
     */
    private fun onMediatorBid(mediatorBid: WaterfallEvent.AttemptStart) {
        val network = mediatorBid.response.getAdNetwork()
        val creativeId = mediatorBid.response.getAdCreativeId()
        loadStateSubject.onNext(
            LoadStateInfoImpl(
                AdType.INTERSTITIAL,
                adUnitInfo.id.id,
                AdProvider.MEDIATOR,
                network,
                creativeId
            )
        )
    }

    /**
     * Called when Mediator waterfall finished.
     *
     * @param result Candidate result.
     */
    private fun onMediatorResult(result: InterstitialProviderResult) {
        // A Success caches the Mediator ad at once, so a show request during the DalvaVel stage
        // can take it.
        InterstitialLogger.logInfo("Mediator finished with $result")
        if (result is InterstitialProviderResult.Success) {
            setCurrentAd(result.interstitial)
            reportAttempt(currentAd, null, null)
        } else if (result is InterstitialProviderResult.Failure) {
            reportAttempt(null, result.error, null)
        }
    }

    private fun onMediatorError(t: Throwable) {
        InterstitialLogger.logSevereWithThrowable("Mediator finished with exception", t)
        reportAttempt(null, null, t)
    }

    /**
     * Called when waterfall finished, failed or Mediator is disabled.
     *
     * @param ad Received ad candidate.
     * @param throwable Waterfall exception, if any.
     */
    private fun reportAttempt(ad: Interstitial?, error: String?, throwable: Throwable?) {
        // Clears both Mediator subscriptions, the waterfall events and the load, before moving to
        // DalvaVel.
        disposables.clear()

        // The tracker gets revenue through getRevenueMillis, while DalvaVel gets the raw revenue
        // value as its floor.
        loadCycleTracker.finishProvider(
            AdProvider.MEDIATOR,
            ad?.impressionData?.network,
            ad?.impressionData?.getRevenueMillis(),
            error,
            throwable
        )

        // The Mediator candidate's revenue is the DalvaVel price floor. It is null when the
        // Mediator produced no ad.
        loadDalvaVel(ad?.impressionData?.revenue)
    }

    /**
     * Request interstitial candidate from DalvaVel waterfall.
     *
     * @param minPrice Mediator candidate price floor.
     */
    private fun loadDalvaVel(minPrice: Double?) {
        // If a forced interrupt ended the cycle during the Mediator stage, DalvaVel is not
        // started.
        if (!loading) return

        InterstitialLogger.logFine("Load DalvaVel block with priceFloor: $minPrice")

        status = "loading_dalvavel"
        loadStateSubject.onNext(
            LoadStateInfoImpl(
                AdType.INTERSTITIAL,
                adUnitInfo.id.id,
                AdProvider.DALVAVEL
            )
        )

        if (dalvaVelProvider.isReady) {
            disposables.add(
                activityProvider.asActiveClientActivityObservable()
                    .firstOrError()
                    .flatMap { activity ->
                        loadCycleTracker.startProvider(AdProvider.DALVAVEL)
                        // The auction is stored before start is called, so interruptLoad can
                        // cancel it or take its winner while it is still running.
                        val auction = dalvaVelProvider.requestDalvaVel(activity, adUnitInfo.id, minPrice)
                        dalvaVelAuction = auction
                        auction.start()
                    }
                    .observeOn(mainThread())
                    .subscribe(
                        { onDalvaVelResult(it) },
                        { onDalvaVelError(it) }
                    )
            )
        } else {
            // A disabled provider still records a start and finish for DalvaVel, and then ends the
            // cycle through onDalvaVelFailure.
            InterstitialLogger.logInfo("DalvaVel disabled")
            loadCycleTracker.startProvider(AdProvider.DALVAVEL)
            onDalvaVelFailure(null, "Provider disabled.", null)
        }
    }

    private fun onDalvaVelError(throwable: Throwable) {
        InterstitialLogger.logSevereWithThrowable("DalvaVel finished with exception", throwable)
        onDalvaVelFailure(null, null, throwable)
    }

    /**
     * Called when DalvaVel auction finished.
     *
     * @param result Auction result data.
     */
    private fun onDalvaVelResult(result: AuctionResult2<Interstitial>) {
        InterstitialLogger.logInfo("DalvaVel finished with: $result")
        if (result is AuctionResult2.Success) {
            // A DalvaVel winner replaces the Mediator candidate, which setCurrentAd destroys.
            setCurrentAd(result.ad)
            // On Fail, currentAd keeps any Mediator candidate. For example, with a Mediator ad
            // cached and a failed DalvaVel auction, the cycle ends with onCached for the Mediator
            // ad.
            onDalvaVelFailure(currentAd, null, null)
        } else if (result is AuctionResult2.Fail) {
            onDalvaVelFailure(null, result.error, null)
        }
    }

    /**
     * Called when DalvaVel waterfall finished, generated an exception,
     * or DalvaVel is disabled. Finishes the load cycle.
     *
     * @param throwable DalvaVel exception, if any.
     */
    private fun onDalvaVelFailure(ad: Interstitial?, error: String?, throwable: Throwable?) {
        // The single exit of the DalvaVel stage for every outcome: it clears the auction and
        // subscriptions, records the stage, and finishes the cycle.
        dalvaVelAuction = null
        disposables.clear()

        loadCycleTracker.finishProvider(
            AdProvider.DALVAVEL,
            ad?.impressionData?.network,
            ad?.impressionData?.getRevenueMillis(),
            error,
            throwable
        )
        onLoadCycleFinished()
    }

    private fun onLoadTrigger(it: Boolean) {
        loadAd()
    }

    private fun onMediatorReady() {
        loadAd()
    }

    private fun onStateChanged(ad: Interstitial, state: Int) {
        // The ad's own state stream drives this method, and it forwards most states to the state
        // tracker.
        when (state) {
            InterstitialStates.PLAYING -> {
                // PLAYING publishes the ad's revenue before forwarding the state.
                revenueSubject.onNext(ad.impressionData!!.revenue)
                stateTracker.onEvent(state)
            }
            // Any ending state drops and destroys the ad, forwards the state, and then starts a
            // new cycle, since currentAd is now null.
            InterstitialStates.EXPIRED,
            InterstitialStates.PLAYBACK_ERROR,
            InterstitialStates.CLOSED -> {
                setCurrentAd(null)
                stateTracker.onEvent(state)
                loadAd()
            }
            InterstitialStates.DESTROYED -> {
                // A DESTROYED event from an ad that was replaced by another candidate is not
                // forwarded, because currentAd then holds the replacement.
                if (currentAd == null) {
                    stateTracker.onEvent(state)
                }
            }
            else -> {
                stateTracker.onEvent(state)
            }
        }
    }

    /**
     * Blocks a show only while no first show has happened and the configured levelAttempt is
     * non-zero. Example with levelAttempt 3 and firstPlacements ["a"]: client attempt 2 is
     * blocked; attempt 3 is blocked for placement "b" and allowed for "a"; attempt 4 is allowed
     * for any placement.
     */
    private fun isBlockedByLevelAttempt(placement: String): Boolean {
        if (config.gameDataConfig.levelAttempt != 0) {
            if (!userSettings.observeReady().get()) {
                val clientLevelAttempt = levelAttemptCounter.levelAttempt
                val configLevelAttempt = config.gameDataConfig.levelAttempt
                val firstPlacements = config.gameDataConfig.firstPlacements

                return when {
                    clientLevelAttempt < configLevelAttempt -> {
                        InterstitialLogger.logFine("Show attempt failed: first show not passed, limit not reached, clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt")
                        true
                    }
                    // When the attempt count has reached the threshold but there is no first
                    // placement, every placement is blocked at that exact count.
                    clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty() -> {
                        InterstitialLogger.logFine("Show attempt failed: first show not passed, limit reached, but firstPlacements is empty, placement=$placement")
                        true
                    }
                    clientLevelAttempt == configLevelAttempt && placement !in firstPlacements -> {
                        InterstitialLogger.logFine("Show attempt failed: first show not passed, limit reached, but placement is not first, placement=$placement, firstPlacements=$firstPlacements")
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }

        return false
    }
}
