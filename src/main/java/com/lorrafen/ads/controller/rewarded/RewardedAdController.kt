/*
 * Loads one rewarded ad in cycles and shows either it or a promo ad made from the lanviTec source.
 * A cycle runs three stages in a chain: loadPreBid asks for a bid, loadMediator loads with that
 * bid, and loadDalvaVel runs a post-bid auction using the mediator ad's revenue as a price floor.
 * Each stage reports to attemptTracker and then calls the next, and finishLoadCycle either resets
 * the retry backoff or schedules a retry. The stages share the loading flag, the ad, promoAd and
 * auction fields, and one disposables set that each stage clears when it ends. Loads are started
 * by the enable toggle, app state, returning connectivity, mediator initialization, a closed or
 * expired ad, and the retry timer, with all of these delivered on the main thread.
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.asActiveClientActivityObservable
import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.controller.state.LoadStateInfoImpl
import com.lorrafen.ads.controller.state.attempt.AttemptTracker
import com.lorrafen.ads.controller.state.attempt.getRevenueMillis
import com.lorrafen.ads.controller.state.attempt.toDoubleValue
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.di.RewardedComponents
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import com.lorrafen.ads.mopub.rewarded.RewardedProviderResult
import com.lorrafen.ads.network.getAdCreativeId
import com.lorrafen.ads.network.getAdNetwork
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.auction2.AuctionResult2
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.rx.isMainThread
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.waterfall.WaterfallEvent
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.clock.TimeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Every collaborator is read from di once, at construction; later config changes reach them only
 * through the config setter.
 */
internal class RewardedAdController(
    di: RewardedComponents,
) : RewardedAdapter {

    /**
     * Set only while a post-bid auction runs, so interruptLoad can take its result early or
     * destroy it. onDalvaVelFinished clears it.
     */
    private var auction: Auction<RewardedAd2>? = null
    /**
     * Promo ad built from a lanviTec impression. show uses it only when the loaded ad is missing
     * or fails to show.
     */
    private var promoAd: RewardedAd2? = null
    /**
     * Ad won by the mediator or the auction. While it is set, startLoad refuses to start a cycle;
     * setAd clears it when it expires, errors or closes.
     */
    private var ad: RewardedAd2? = null

    /**
     * Each stage method returns at once when this flag is false, so callbacks from an interrupted
     * or finished cycle go no further. Volatile makes the value written by setLoading visible to
     * any reading thread.
     */
    @Volatile
    private var loading = false
    /**
     * Pending retry from scheduleCache. Every startLoad call cancels it first, and so does app
     * state 100.
     */
    private var cacheTimer: Disposable? = null

    private val settings: FeatureToggle = di.toggle
    private val placement: ImpressionIdSource = di.impressionIdHolder
    /**
     * Supplies the retry delay in milliseconds through nextDelay; finishLoadCycle resets it after
     * a successful cycle.
     */
    private val retryDelays = di.retryTimeout
    private val prebidProvider = di.preBidManager
    private val mediator = di.mediatorRewardedManager
    private val dalvaVelProvider = di.dalvaVelManager
    private val lanviTec = di.lanviTecRewardedManager
    private val rewardedAnalytics = di.logger

    /**
     * Receives the display state of promo ads and the state of loaded ads; its state stream is
     * exposed and also watched for the value 5 in init.
     */
    private val stateTracker = di.callback
    private val networkMonitor: ConnectivityMonitor = di.connectionManager
    private val appState: ApplicationStateSource = di.applicationTracker
    private val activityProvider: ActivityProvider = di.activityTracker
    private val clock: TimeProvider = di.calendar

    private val disposables = CompositeDisposable()

    override val stateObservable2: Observable<Int>
        get() = stateTracker.state

    /**
     * Emits one LoadStateInfo as each stage begins, one for each mediator waterfall attempt, and
     * one without a provider when the cycle ends.
     */
    private val loadStateSubject = PublishSubject.create<LoadStateInfo>()
    override fun observeLoadState(): Observable<LoadStateInfo> = loadStateSubject

    /**
     * Gets Some with impression data after a successful show and None when stateTracker reports
     * state 5.
     */
    private val impressionSubject = PublishSubject.create<Option<AdImpressionInfo>>()
    override fun observeImpressions(): Observable<Option<AdImpressionInfo>> = impressionSubject

    /**
     * The equality check skips repeated configs, so the collaborators are updated only when a
     * value really changes.
     */
    var config: RewardedConfig = di.initialConfig
        set(value) {
            if (field == value) return
            RewardedLogTag.logInfo("New config received: $value")
            field = value
            settings.isServerEnabled = value.isEnabled
            retryDelays.strategy = value.retryStrategy
            prebidProvider.updateConfig(value.preBidConfig)
            dalvaVelProvider.config = value.dalvaVelConfig
        }

    /**
     * Assigns through the property, so the config setter pushes the new values to the
     * collaborators.
     */
    override fun setCallback(config: RewardedConfig) {
        this.config = config
    }

    /**
     * Emits the loaded ad's revenue when that ad reaches PLAYING; promo ads never emit here.
     */
    private val revenueSubject = PublishSubject.create<Double>()
    override fun getEcpm(): Observable<Double> = revenueSubject

    /**
     * Collects the start and finish of each provider in the current cycle; finishLoadCycle reads
     * the result with collectData.
     */
    private val attemptTracker: AttemptTracker =
        AttemptTracker(AdType.REWARDED, clock, RewardedLogTag)

    /**
     * Returns data only while the loaded ad is active. A promo ad that is playing is not reported.
     */
    override fun getImpressionData(): AdImpressionInfo? {
            val ad = ad
            return if (ad != null && ad.isActive) ad.impressionData else null
        }

    /**
     * Every trigger below hops to the main thread before it calls into the controller, except the
     * stateTracker subscription at the end.
     */
    init {
        settings
            .observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onEnabledChanged(it) }

        appState
            .asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onStateChanged(it) }

        // skip(1) ignores the first emission and the filter lets only true through, so only a
        // later report of a connection starts a load.
        networkMonitor
            .observeNetworkAvailability()
            .skip(1)
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                startLoad()
            }

        mediator
            .observeInitialization()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoad() }

        // A state of 5 tells impression observers that nothing is being shown any more.
        stateTracker
            .state
            .filter { it == 5 }
            .subscribe { impressionSubject.onNext(None) }
    }

    /**
     * setAd pushes true or false here each time the loaded ad is set or cleared.
     */
    private val loadedSubject = BehaviorSubject.createDefault(false)

    override fun resume() {
        settings.isClientEnabled = true
    }

    /**
     * Only flips the client flag. show and startLoad both refuse while it is false.
     */
    override fun pause() {
        settings.isClientEnabled = false
    }

    /**
     * Does not check whether a load is running or whether the ad is already showing, so show can
     * still return false after this returns true.
     */
    override fun isReady(placement: String): Boolean =
        (ad != null || promoAd != null) && config.hasPlacement(placement)

    /**
     * The checks run in a fixed order. onNeeded is logged after the enable and network checks
     * pass, so a need is recorded even when the placement or activity check fails afterwards.
     */
    override fun show(placement: String): Boolean {
        RewardedLogTag.logInfo("Show attempt")
        if (!settings.isServerEnabled) {
            RewardedLogTag.logInfo("Show attempt failed: disabled on server.")
            return false
        }
        if (!settings.isClientEnabled) {
            RewardedLogTag.logInfo("Show attempt failed: disabled locally.")
            return false
        }
        if (!config.showWithoutConnection && !networkMonitor.isNetworkAvailable) {
            RewardedLogTag.logInfo("Show attempt failed: network is not available")
            return false
        }
        rewardedAnalytics.onNeeded(placement)
        val activity = activityProvider.resumedActivity
        if (!config.hasPlacement(placement)) {
            RewardedLogTag.logInfo("Show attempt failed: placement $placement disabled.")
            return false
        }
        if (activity == null) {
            RewardedLogTag.logInfo("Show attempt failed: no resumed activity.")
            return false
        }
        if (promoAd?.isActive == true) {
            RewardedLogTag.logWarning("Show attempt failed: already showing promo.")
            return false
        }
        if (ad?.isActive == true) {
            RewardedLogTag.logWarning("Show attempt failed: already showing ad.")
            return false
        }

        // With shouldWaitDalvaVel set, a show during a running cycle is refused. Otherwise
        // interruptLoad(false) first takes any auction winner early, so the best ad available so
        // far is the one shown.
        val showAd = {
            if (loading && config.shouldWaitDalvaVel) {
                RewardedLogTag.logInfo("Show attempt failed: load in progress")
                false
            } else {
                // This ends the cycle only if an ad is in hand afterwards; if not, loading goes on
                // while the promo fallback is tried.
                interruptLoad(false)
                val loadedAd = ad
                if (loadedAd != null && loadedAd.show(placement, activity)) {
                    // Only a shown loaded ad resets the impression id source; the promo path
                    // leaves it as it is.
                    this.placement.reset()
                    impressionSubject.onNext(Some(loadedAd.impressionData))
                    true
                } else {
                    // Creates a promo ad only if none is held and lanviTec reports a loaded
                    // rewarded.
                    createLanviTec()
                    val lanviTecAd = promoAd
                    if (lanviTecAd != null && lanviTecAd.show(placement, activity)) {
                        impressionSubject.onNext(Some(lanviTecAd.impressionData))
                        true
                    } else {
                        RewardedLogTag.logInfo("Show attempt failed: not cached.")
                        false
                    }
                }
            }
        }

        // Showing runs on the main thread; off it the caller blocks and gets false on error
        return if (isMainThread()) {
            showAd()
        } else {
            Single.fromCallable { showAd() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(false)
                .blockingGet()
        }
    }

    /**
     * Starting load cycle.
     */
    private fun startLoad() {
        RewardedLogTag.logFine("Load attempt")
        // Cancelled before any guard, so even a refused start drops a pending retry; the next
        // attempt then has to come from one of the triggers.
        cancelCacheTimer()
        if (!settings.isServerEnabled) {
            RewardedLogTag.logInfo("Load attempt failed: disabled on server.")
            return
        }
        if (!settings.isClientEnabled) {
            RewardedLogTag.logInfo("Load attempt failed: disabled locally.")
            return
        }
        if (!appState.isInForeground()) {
            RewardedLogTag.logInfo("Load attempt failed: app in background.")
            return
        }
        if (!mediator.isInitialized()) {
            RewardedLogTag.logInfo("Load attempt failed: mediator not initialized.")
            return
        }
        if (!networkMonitor.isNetworkAvailable) {
            RewardedLogTag.logInfo("Load attempt failed: no connection.")
            return
        }
        if (loading) {
            RewardedLogTag.logInfo("Load attempt failed: already loading.")
            return
        }
        if (ad != null) {
            RewardedLogTag.logInfo("Load attempt failed: already loaded.")
            return
        }
        // Set before the stages run, because each stage returns early unless the flag is true.
        setLoading(true)
        RewardedLogTag.logInfo("Load cycle started: ${placement.id}")
        rewardedAnalytics.onRequested(placement.id)
        attemptTracker.startAttempt(placement.id)
        // The promo ad and the stage chain are always started on the main thread; off it, the
        // Completable moves them there and startLoad returns without waiting.
        if (isMainThread()) {
            createLanviTec()
            loadPreBid()
        } else {
            Completable
                .fromAction {
                    createLanviTec()
                    loadPreBid()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * On disable, the cycle is force-interrupted first, so finishLoadCycle still sees any ad that
     * was loaded. After that, ads that are not currently showing are dropped, and a showing ad is
     * kept until it ends.
     */
    private fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            startLoad()
        } else {
            interruptLoad(true)
            if (ad?.isActive == false) {
                setAd(null)
            }
            if (promoAd?.isActive == false) {
                setPromoAd(null)
            }
        }
    }

    /**
     * Only 101 and 100 have an effect here; every other state is ignored.
     */
    private fun onStateChanged(state: Int) {
        when (state) {
            101 -> startLoad()
            100 -> cancelCacheTimer()
        }
    }

    /**
     * Interrupt current load cycle.
     *
     * @param force - drop the post-bid result instead of taking it as the loaded ad
     */
    private fun interruptLoad(force: Boolean) {
        // Without a running cycle there is nothing to interrupt, and show's call then does
        // nothing.
        if (!loading) return

        if (force) {
            RewardedLogTag.logInfo("Load cycle interrupted: ${placement.id}")
            // A forced interrupt throws the auction winner away. Example: disabling while the
            // mediator ad is set and the auction is still running destroys any auction winner,
            // keeps the mediator ad, and ends the cycle as cached.
            val result = auction?.cancel()
            (result as? AuctionResult2.Success)?.ad?.destroy()
            auction = null
            finishLoadCycle()
        } else {
            // Cancels the auction only when it already has a winner or a mediator ad exists; a
            // winner then replaces the mediator ad through setAd.
            if (auction?.hasWinner() == true || ad != null) {
                RewardedLogTag.logFine("DalvaVel auction interrupted")
                val result = auction?.cancel()
                if (result is AuctionResult2.Success) {
                    setAd(result.ad)
                }
            }
            auction = null
            // When there is still no ad, loading stays true and the cycle continues.
            if (ad != null) {
                RewardedLogTag.logInfo("Load cycle interrupted: ${placement.id}")
                finishLoadCycle()
            }
        }
    }

    private fun cancelCacheTimer() {
        cacheTimer?.dispose()
        cacheTimer = null
    }

    private fun scheduleCache() {
        val time = retryDelays.nextDelay()
        RewardedLogTag.logFine("Schedule cache in: $time")
        // The delay from retryDelays is in milliseconds. The timer fires on the main thread.
        cacheTimer = Completable
            .timer(time, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { startLoad() }
    }

    /**
     * Runs at the start of each cycle and again before a promo show, so a promo ad is created once
     * lanviTec has one loaded.
     */
    private fun createLanviTec() {
        if (promoAd == null && lanviTec.isLoaded(AdType.REWARDED)) {
            RewardedLogTag.logInfo("LanviTec rewarded created.")
            setPromoAd(lanviTec.createImpression(placement.id))
        }
    }

    /**
     * The previous promo ad is destroyed before it is replaced. EXPIRED, PLAYBACK_ERROR and CLOSED
     * drop the ad and are passed on. DESTROYED is passed on only when no promo ad is held any
     * more, so destroying an ad that was replaced does not overwrite the state of the new one.
     */
    private fun setPromoAd(promoAd: RewardedAd2?) {
        this.promoAd?.destroy()
        this.promoAd = promoAd
        if (promoAd == null) return

        promoAd
            .stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    RewardedState.EXPIRED, RewardedState.PLAYBACK_ERROR, RewardedState.CLOSED -> {
                        setPromoAd(null)
                        stateTracker.setDisplayState(state)
                    }
                    RewardedState.DESTROYED -> if (this.promoAd == null) {
                        stateTracker.setDisplayState(state)
                    }
                    else -> stateTracker.setDisplayState(state)
                }
            }
        // Logged every time a promo ad is set, including ones made during a show.
        rewardedAnalytics.onCachedLanviTec(promoAd.impressionData)
    }

    /**
     * Same replace-and-destroy pattern as setPromoAd. A terminal state also calls startLoad, which
     * now passes its already-loaded check because the ad was cleared just before.
     */
    private fun setAd(ad: RewardedAd2?) {
        this.ad?.destroy()
        this.ad = ad
        loadedSubject.onNext(ad != null)
        if (ad == null) return

        ad
            .stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    RewardedState.PLAYING -> {
                        revenueSubject.onNext(ad.impressionData.revenue)
                        stateTracker.setAdState(state)
                    }
                    RewardedState.EXPIRED, RewardedState.PLAYBACK_ERROR, RewardedState.CLOSED -> {
                        setAd(null)
                        stateTracker.setAdState(state)
                        startLoad()
                    }
                    RewardedState.DESTROYED -> if (this.ad == null) {
                        stateTracker.setAdState(state)
                    }
                    else -> stateTracker.setAdState(state)
                }
            }
    }

    /**
     * First stage. A bid is requested only when the mediator is ready; otherwise the stage ends
     * with an issue and the mediator stage starts with no bid.
     */
    private fun loadPreBid() {
        if (!loading) return
        RewardedLogTag.logFine("Load PreBid block")
        loadStateSubject.onNext(
            LoadStateInfoImpl(AdType.REWARDED, placement.id.id, AdProvider.PREBID)
        )
        attemptTracker.startProvider(AdProvider.PREBID)
        if (mediator.isReady(AdType.REWARDED)) {
            disposables.add(
                prebidProvider
                    .requestBid(placement.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            when (result) {
                                is BidManagerResult.Success -> {
                                    RewardedLogTag.logInfo("PreBid finished with ${result.bid}")
                                    onPreBidFinished(bid = result.bid)
                                }
                                is BidManagerResult.Fail -> {
                                    RewardedLogTag.logInfo("PreBid finished without bid: ${result.error}")
                                    onPreBidFinished(issue = result.error)
                                }
                            }
                        },
                        { error ->
                            RewardedLogTag.logSevereWithThrowable("PreBid finished with exception", error)
                            onPreBidFinished(error = error)
                        }
                    )
            )
        } else {
            RewardedLogTag.logInfo("Mediator disabled or not ready")
            onPreBidFinished(issue = "Mediator not initialized.")
        }
    }

    /**
     * Clears the bid subscription before moving on. bid is null on failure or error, so the
     * mediator then loads without one.
     */
    private fun onPreBidFinished(bid: Bid? = null, issue: String? = null, error: Throwable? = null) {
        disposables.clear()
        val price = bid?.toDoubleValue()
        val network = bid?.network
        attemptTracker.finishProvider(AdProvider.PREBID, network, price, issue, error)
        loadMediator(bid)
    }

    /**
     * Second stage, with two subscriptions: one turns each waterfall AttemptStart into a load
     * state with the network and creative id, and the other loads once the first active client
     * activity is available.
     */
    private fun loadMediator(bid: Bid?) {
        if (!loading) return
        RewardedLogTag.logFine("Load Mediator block with bid: $bid")
        loadStateSubject.onNext(
            LoadStateInfoImpl(AdType.REWARDED, placement.id.id, AdProvider.MEDIATOR)
        )
        if (mediator.isReady(AdType.REWARDED)) {
            disposables.add(
                mediator
                    .observeRewardedEvents()
                    .filter { it is WaterfallEvent.AttemptStart }
                    .map { it as WaterfallEvent.AttemptStart }
                    .subscribe { event ->
                        loadStateSubject.onNext(
                            LoadStateInfoImpl(
                                AdType.REWARDED,
                                placement.id.id,
                                AdProvider.MEDIATOR,
                                event.response.getAdNetwork(),
                                event.response.getAdCreativeId()
                            )
                        )
                    }
            )
            disposables.add(
                activityProvider
                    .asActiveClientActivityObservable()
                    .firstOrError()
                    .flatMap { activity ->
                        attemptTracker.startProvider(AdProvider.MEDIATOR)
                        // startProvider is called only once an activity has arrived, so the time
                        // spent waiting for an activity is not counted for the mediator.
                        mediator.loadRewarded(activity, placement.id, bid)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            RewardedLogTag.logInfo("Mediator finished with $result")
                            when (result) {
                                is RewardedProviderResult.Success -> {
                                    setAd(result.rewarded)
                                    // Passes the field just set by setAd, so the price comes from
                                    // the same ad that was stored.
                                    onMediatorFinished(ad = ad)
                                }
                                is RewardedProviderResult.Fail -> onMediatorFinished(issue = result.error)
                            }
                        },
                        { error ->
                            RewardedLogTag.logSevereWithThrowable("Mediator finished with exception", error)
                            onMediatorFinished(error = error)
                        }
                    )
            )
        } else {
            // Starts the provider before finishing it, so the tracker gets a matching start for
            // each finish even when the mediator is skipped.
            attemptTracker.startProvider(AdProvider.MEDIATOR)
            RewardedLogTag.logInfo("Mediator disabled or not ready")
            onMediatorFinished(issue = "Mediator not initialized.")
        }
    }

    /**
     * Clearing disposables also stops the waterfall event listener. The floor is the mediator ad's
     * revenue, or null when it failed, in which case the auction runs with no floor. Example: a
     * mediator ad with revenue 0.5 gives the auction a floor of 0.5.
     */
    private fun onMediatorFinished(ad: RewardedAd2? = null, issue: String? = null, error: Throwable? = null) {
        disposables.clear()
        // The tracker gets the value from getRevenueMillis, while the floor below is passed the
        // raw revenue.
        val price = ad?.impressionData?.getRevenueMillis()
        val network = ad?.impressionData?.network
        attemptTracker.finishProvider(AdProvider.MEDIATOR, network, price, issue, error)
        loadDalvaVel(ad?.impressionData?.revenue)
    }

    /**
     * Last stage. The loader is stored in auction before it starts, so interruptLoad can reach it
     * while it runs.
     */
    private fun loadDalvaVel(priceFloor: Double?) {
        if (!loading) return
        RewardedLogTag.logFine("Load DalvaVel block with priceFloor: $priceFloor")
        loadStateSubject.onNext(
            LoadStateInfoImpl(AdType.REWARDED, placement.id.id, AdProvider.DALVAVEL)
        )
        if (dalvaVelProvider.isReady) {
            disposables.add(
                activityProvider
                    .asActiveClientActivityObservable()
                    .firstOrError()
                    .flatMap { activity ->
                        attemptTracker.startProvider(AdProvider.DALVAVEL)
                        dalvaVelProvider
                            .createLoader(activity, placement.id, priceFloor)
                            .also { auction = it }
                            .start()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            RewardedLogTag.logInfo("DalvaVel finished with $result")
                            when (result) {
                                is AuctionResult2.Success -> {
                                    // setAd destroys the mediator ad, so the auction winner
                                    // becomes the only cached ad.
                                    setAd(result.ad)
                                    onDalvaVelFinished(ad = ad)
                                }
                                is AuctionResult2.Fail -> onDalvaVelFinished(issue = result.error)
                            }
                        },
                        { error ->
                            RewardedLogTag.logSevereWithThrowable("DalvaVel finished with exception", error)
                            onDalvaVelFinished(error = error)
                        }
                    )
            )
        } else {
            attemptTracker.startProvider(AdProvider.DALVAVEL)
            RewardedLogTag.logInfo("DalvaVel disabled")
            onDalvaVelFinished(issue = "Provider disabled.")
        }
    }

    /**
     * Clears auction first, so a later interruptLoad no longer sees this auction.
     */
    private fun onDalvaVelFinished(ad: RewardedAd2? = null, issue: String? = null, error: Throwable? = null) {
        auction = null
        disposables.clear()
        val price = ad?.impressionData?.getRevenueMillis()
        val network = ad?.impressionData?.network
        attemptTracker.finishProvider(AdProvider.DALVAVEL, network, price, issue, error)
        finishLoadCycle()
    }

    private fun finishLoadCycle() {
        // Both interruptLoad and onDalvaVelFinished can get here, and the guard makes the second
        // call a no-op.
        if (!loading) return
        RewardedLogTag.logInfo("Load cycle finished: ${placement.id}")
        // A LoadStateInfo with no provider marks the end of the cycle for observers.
        loadStateSubject.onNext(LoadStateInfoImpl(AdType.REWARDED, placement.id.id))
        val attemptData = attemptTracker.collectData()
        if (attemptData == null) {
            RewardedLogTag.logWarning("Can't log controller attempt: no data found")
        } else {
            rewardedAnalytics.reportAttempt(attemptData)
        }
        // Cleared before the ad is checked, so a retry fired later finds loading false.
        setLoading(false)
        val ad = ad
        if (ad != null) {
            rewardedAnalytics.onCached(ad.impressionData)
            // Success resets the retry backoff. Failure schedules the next attempt using
            // the next delay from retryDelays.
            retryDelays.reset()
        } else {
            rewardedAnalytics.onFailed(placement.id)
            scheduleCache()
        }
    }

    /**
     * Clearing happens only on false, so setLoading(true) keeps subscriptions that were already
     * added.
     */
    private fun setLoading(loading: Boolean) {
        // Flush all callbacks from previous cycle
        if (!loading) {
            disposables.clear()
        }
        this.loading = loading
    }

}
