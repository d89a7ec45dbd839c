package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.common.loadstate.AdControllerLoadStateInfo
import com.lorrafen.ads.common.loadstate.AdControllerLoadStateInfoImpl
import com.lorrafen.ads.controller.state.attempt.AttemptTracker
import com.lorrafen.ads.common.loadstate.attempt.bidPrice
import com.lorrafen.ads.common.loadstate.attempt.impressionPrice
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.di.RewardedComponents
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import com.lorrafen.ads.mediator.mopub.rewarded.result.RewardedLoadResult
import com.lorrafen.ads.mediator.mopub.toAdNetwork
import com.lorrafen.ads.observeResumedActivity
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionResult
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.prebid.PreBidResult
import com.lorrafen.ads.utils.isMainThread
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.mediation.MediatorEvent
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.time.Clock
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RewardedAdController(
    di: RewardedComponents,
) : RewardedAdapter {

    /**
     * Set only while a post-bid auction runs, so interruptLoad can take its result early or
     * destroy it. onDalvaVelFinished clears it.
     */
    private var auction: Auction<RewardedAd>? = null
    private var promoAd: RewardedAd? = null
    private var ad: RewardedAd? = null

    /**
     * Volatile because show() may read this off the main thread before it moves work there.
     */
    @Volatile
    private var loading = false
    private var cacheTimer: Disposable? = null

    private val settings: FeatureToggle = di.settings
    private val placement: ImpressionIdSource = di.impressionIdSource
    private val cachePolicy = di.cachePolicy
    private val prebidProvider = di.prebidProvider
    private val mediator = di.mediator
    private val dalvaVelProvider = di.dalvaVelProvider
    private val lanviTec = di.lanviTec
    private val rewardedAnalytics = di.analytics

    private val stateTracker = di.stateTracker
    private val networkMonitor: ConnectivityMonitor = di.connectivityMonitor
    private val appState: ApplicationStateSource = di.appState
    private val activityProvider: ActivityProvider = di.activityProvider
    private val clock: Clock = di.clock

    private val disposables = CompositeDisposable()

    override val stateObservable: Observable<Int>
        get() = stateTracker.observeStates()

    private val loadStateSubject = PublishSubject.create<AdControllerLoadStateInfo>()
    override val loadStateEvents: Observable<AdControllerLoadStateInfo> = loadStateSubject

    private val impressionSubject = PublishSubject.create<Option<ImpressionData>>()
    override val impressionEvents: Observable<Option<ImpressionData>> = impressionSubject

    override var config: RewardedConfig = di.config
        set(value) {
            // An equal config is ignored, so providers are not given the same settings again.
            if (field == value) return
            RewardedLogTag.info("New config received: $value")
            field = value
            settings.setServerEnabled(value.isEnabled)
            cachePolicy.updateConfig(value.retryConfig)
            prebidProvider.updateConfig(value.preBidConfig)
            dalvaVelProvider.updateConfig(value.dalvaVelConfig)
        }

    private val revenueSubject = PublishSubject.create<Double>()
    override val revenueEvents: Observable<Double> = revenueSubject

    private val attemptTracker: AttemptTracker =
        AttemptTracker(AdType.REWARDED, clock, RewardedLogTag)

    override val impressionData: ImpressionData?
        get() {
            val ad = ad
            return if (ad != null && ad.isShowing) ad.impressionData else null
        }

    init {
        settings
            .observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onEnabledChanged(it) }

        appState
            .asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onStateChanged(it) }

        // skip(1) drops the current connection state, and the filter keeps only true. A load
        // therefore starts only when a connection comes back, not when subscribing.
        networkMonitor
            .observeConnectionType()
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

        // When the tracker reports state 5, None is emitted, clearing the last impression for
        // subscribers.
        stateTracker
            .observeStates()
            .filter { it == 5 }
            .subscribe { impressionSubject.onNext(None) }
    }

    private val loadedSubject = BehaviorSubject.createDefault(false)

    override fun resume() {
        settings.setClientEnabled(true)
    }

    override fun pause() {
        settings.setClientEnabled(false)
    }

    /**
     * Either a mediated ad or a cross-promo ad counts as ready, but only for an enabled placement.
     */
    override fun isReady(placement: String): Boolean =
        (ad != null || promoAd != null) && config.isPlacementEnabled(placement)

    override fun show(placement: String): Boolean {
        RewardedLogTag.info("Show attempt")
        if (!settings.isServerEnabled()) {
            RewardedLogTag.info("Show attempt failed: disabled on server.")
            return false
        }
        if (!settings.isClientEnabled()) {
            RewardedLogTag.info("Show attempt failed: disabled locally.")
            return false
        }
        if (!config.isShowWithoutConnection && !networkMonitor.isNetworkAvailable) {
            RewardedLogTag.info("Show attempt failed: network is not available")
            return false
        }
        // The attempt is reported only after the server, client and network checks pass. It is
        // reported before the placement and activity checks, so those failures still count as
        // attempts.
        rewardedAnalytics.onShowAttempt(placement)
        val activity = activityProvider.resumedActivity
        if (!config.isPlacementEnabled(placement)) {
            RewardedLogTag.info("Show attempt failed: placement $placement disabled.")
            return false
        }
        if (activity == null) {
            RewardedLogTag.info("Show attempt failed: no resumed activity.")
            return false
        }
        if (promoAd?.isShowing == true) {
            RewardedLogTag.warning("Show attempt failed: already showing promo.")
            return false
        }
        if (ad?.isShowing == true) {
            RewardedLogTag.warning("Show attempt failed: already showing ad.")
            return false
        }

        // A loaded ad is preferred. Cross-promo is created on demand and used only when the loaded
        // ad is missing or its show returns false.
        val showAd = {
            if (loading && config.isShowBlockedWhileLoading) {
                RewardedLogTag.info("Show attempt failed: load in progress")
                false
            } else {
                // A non-forced interrupt adopts a post-bid winner, if there is one, so it can be
                // shown now instead of waiting for the cycle to end.
                interruptLoad(false)
                val loadedAd = ad
                if (loadedAd != null && loadedAd.show(placement, activity)) {
                    // The impression id source is refreshed only after a successful show, so the
                    // next load cycle reads a refreshed id.
                    this.placement.refresh()
                    setAd(null)
                    impressionSubject.onNext(Some(loadedAd.impressionData))
                    true
                } else {
                    createLanviTec()
                    val lanviTecAd = promoAd
                    if (lanviTecAd != null && lanviTecAd.show(placement, activity)) {
                        impressionSubject.onNext(Some(lanviTecAd.impressionData))
                        true
                    } else {
                        RewardedLogTag.info("Show attempt failed: not cached.")
                        false
                    }
                }
            }
        }

        // Showing runs on the main thread; off it the caller blocks and gets false on error
        return if (isMainThread()) {
            showAd()
        } else {
            // Off the main thread the caller blocks until the main thread runs the lambda. Any
            // exception becomes false.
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
        RewardedLogTag.verbose("Load attempt")
        // Every attempt cancels a pending retry, even one rejected below. A rejected attempt
        // schedules nothing, so loading resumes only on enable, foreground, reconnect, mediator
        // init or an ad closing.
        cancelCacheTimer()
        if (!settings.isServerEnabled()) {
            RewardedLogTag.info("Load attempt failed: disabled on server.")
            return
        }
        if (!settings.isClientEnabled()) {
            RewardedLogTag.info("Load attempt failed: disabled locally.")
            return
        }
        if (!appState.isForeground()) {
            RewardedLogTag.info("Load attempt failed: app in background.")
            return
        }
        if (!mediator.isInitialized) {
            RewardedLogTag.info("Load attempt failed: mediator not initialized.")
            return
        }
        if (!networkMonitor.isNetworkAvailable) {
            RewardedLogTag.info("Load attempt failed: no connection.")
            return
        }
        // These checks mean at most one cycle runs at a time and none runs while an ad is held.
        if (loading) {
            RewardedLogTag.info("Load attempt failed: already loading.")
            return
        }
        if (ad != null) {
            RewardedLogTag.info("Load attempt failed: already loaded.")
            return
        }
        // The flag is set before any async work, so later calls return at the "already loading"
        // check.
        setLoading(true)
        RewardedLogTag.info("Load cycle started: ${placement.id}")
        rewardedAnalytics.onLoadCycleStarted(placement.id)
        attemptTracker.startAttempt(placement.id)
        // startLoad can run on the retry timer's thread, so cross-promo creation and pre-bid are
        // moved to the main thread.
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

    private fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            startLoad()
        } else {
            // On disable, a post-bid winner is destroyed rather than kept. Ads that are showing
            // are left alone so their callbacks still arrive.
            interruptLoad(true)
            if (ad?.isShowing == false) {
                setAd(null)
            }
            if (promoAd?.isShowing == false) {
                setPromoAd(null)
            }
        }
    }

    private fun onStateChanged(state: Int) {
        when (state) {
            // State 101 starts a load. State 100 only cancels the retry timer and leaves a running
            // cycle alone.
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
        if (!loading) return

        if (force) {
            RewardedLogTag.info("Load cycle interrupted: ${placement.id}")
            val result = auction?.result
            (result as? AuctionResult.Success)?.ad?.destroy()
            auction = null
            finishLoadCycle()
        } else {
            // The auction result is read even if the auction has not finished. It is taken only
            // when it is a Success.
            if (auction?.hasResult() == true || ad != null) {
                RewardedLogTag.verbose("DalvaVel auction interrupted")
                val result = auction?.result
                if (result is AuctionResult.Success) {
                    setAd(result.ad)
                }
            }
            auction = null
            // With no ad, the cycle is left running. Its pending callbacks still reach
            // finishLoadCycle.
            if (ad != null) {
                RewardedLogTag.info("Load cycle interrupted: ${placement.id}")
                finishLoadCycle()
            }
        }
    }

    private fun cancelCacheTimer() {
        cacheTimer?.dispose()
        cacheTimer = null
    }

    private fun scheduleCache() {
        val time = cachePolicy.nextDelay()
        RewardedLogTag.verbose("Schedule cache in: $time")
        // The delay from cachePolicy is in milliseconds. Completable.timer fires on RxJava's
        // computation scheduler, not the main thread.
        cacheTimer = Completable
            .timer(time, TimeUnit.MILLISECONDS)
            .subscribe { startLoad() }
    }

    private fun createLanviTec() {
        // A promo is created at most once and kept until one of its terminal states clears it.
        if (promoAd == null && lanviTec.isAvailable(AdType.REWARDED)) {
            RewardedLogTag.info("LanviTec rewarded created.")
            setPromoAd(lanviTec.createRewarded(placement.id))
        }
    }

    private fun setPromoAd(promoAd: RewardedAd?) {
        // The previous promo is always destroyed before it is replaced, including when it is
        // replaced with null.
        this.promoAd?.destroy()
        this.promoAd = promoAd
        if (promoAd == null) return

        promoAd
            .observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    // States 1, 4 and 7 drop the promo before forwarding. State 8 is forwarded
                    // only once the promo is already cleared.
                    1, 4, 7 -> {
                        setPromoAd(null)
                        stateTracker.onLanviTecStateChanged(state)
                    }
                    8 -> if (this.promoAd == null) {
                        stateTracker.onLanviTecStateChanged(state)
                    }
                    else -> stateTracker.onLanviTecStateChanged(state)
                }
            }
        rewardedAnalytics.onLanviTecCreated(promoAd.impressionData)
    }

    private fun setAd(ad: RewardedAd?) {
        // The held ad is destroyed before any replacement, so at most one live ad is held.
        // loadedSubject tracks whether one is held.
        this.ad?.destroy()
        this.ad = ad
        loadedSubject.onNext(ad != null)
        if (ad == null) return

        ad
            .observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    3 -> {
                        // On state 3 the impression revenue is published before the tracker sees
                        // the state.
                        revenueSubject.onNext(ad.impressionData.revenue)
                        stateTracker.onAdStateChanged(state)
                    }
                    1, 4, 7 -> {
                        setAd(null)
                        stateTracker.onAdStateChanged(state)
                        // After the ad is dropped, a new load cycle starts at once.
                        startLoad()
                    }
                    8 -> if (this.ad == null) {
                        stateTracker.onAdStateChanged(state)
                    }
                    else -> stateTracker.onAdStateChanged(state)
                }
            }
    }

    private fun loadPreBid() {
        // Each stage returns if the cycle was interrupted while the previous stage ran.
        if (!loading) return
        RewardedLogTag.verbose("Load PreBid block")
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(AdType.REWARDED, placement.id.id, AdProvider.PREBID)
        )
        attemptTracker.startProvider(AdProvider.PREBID)
        if (mediator.isReady(AdType.REWARDED)) {
            disposables.add(
                prebidProvider
                    .loadBid(placement.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            when (result) {
                                is PreBidResult.Success -> {
                                    RewardedLogTag.info("PreBid finished with ${result.bid}")
                                    onPreBidFinished(bid = result.bid)
                                }
                                is PreBidResult.Fail -> {
                                    RewardedLogTag.info("PreBid finished without bid: ${result.issue}")
                                    onPreBidFinished(issue = result.issue)
                                }
                            }
                        },
                        { error ->
                            RewardedLogTag.error("PreBid finished with exception", error)
                            onPreBidFinished(error = error)
                        }
                    )
            )
        } else {
            RewardedLogTag.info("Mediator disabled or not ready")
            onPreBidFinished(issue = "Mediator not initialized.")
        }
    }

    private fun onPreBidFinished(bid: Bid? = null, issue: String? = null, error: Throwable? = null) {
        // clear() disposes the pre-bid subscription but leaves the CompositeDisposable usable for
        // the next stage.
        disposables.clear()
        // A failed or errored pre-bid leaves bid null, and the mediator then loads without one.
        val price = bid?.bidPrice()
        val network = bid?.network
        attemptTracker.finishProvider(AdProvider.PREBID, network, price, issue, error)
        loadMediator(bid)
    }

    private fun loadMediator(bid: Bid?) {
        if (!loading) return
        RewardedLogTag.verbose("Load Mediator block with bid: $bid")
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(AdType.REWARDED, placement.id.id, AdProvider.MEDIATOR)
        )
        if (mediator.isReady(AdType.REWARDED)) {
            // The Loaded-event listener lives only for this stage. onMediatorFinished clears it.
            disposables.add(
                mediator
                    .observeEvents()
                    .filter { it is MediatorEvent.Loaded }
                    .map { it as MediatorEvent.Loaded }
                    .subscribe { event ->
                        loadStateSubject.onNext(
                            AdControllerLoadStateInfoImpl(
                                AdType.REWARDED,
                                placement.id.id,
                                AdProvider.MEDIATOR,
                                event.adInfo.toAdNetwork(),
                                event.adInfo.creativeId
                            )
                        )
                    }
            )
            // Loading waits for the first resumed activity, and mediator timing starts only once
            // one is available.
            disposables.add(
                activityProvider
                    .observeResumedActivity()
                    .firstOrError()
                    .flatMap { activity ->
                        attemptTracker.startProvider(AdProvider.MEDIATOR)
                        mediator.loadRewarded(activity, placement.id, bid)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            RewardedLogTag.info("Mediator finished with $result")
                            when (result) {
                                is RewardedLoadResult.Success -> {
                                    setAd(result.ad)
                                    // This passes the field after setAd, so it is the ad now held.
                                    onMediatorFinished(ad = ad)
                                }
                                is RewardedLoadResult.Fail -> onMediatorFinished(issue = result.issue)
                            }
                        },
                        { error ->
                            RewardedLogTag.error("Mediator finished with exception", error)
                            onMediatorFinished(error = error)
                        }
                    )
            )
        } else {
            attemptTracker.startProvider(AdProvider.MEDIATOR)
            RewardedLogTag.info("Mediator disabled or not ready")
            onMediatorFinished(issue = "Mediator not initialized.")
        }
    }

    private fun onMediatorFinished(ad: RewardedAd? = null, issue: String? = null, error: Throwable? = null) {
        disposables.clear()
        val price = ad?.impressionData?.impressionPrice()
        val network = ad?.impressionData?.network
        attemptTracker.finishProvider(AdProvider.MEDIATOR, network, price, issue, error)
        // The mediated ad's revenue becomes the post-bid price floor. It is null when the mediator
        // produced no ad.
        loadDalvaVel(ad?.impressionData?.revenue)
    }

    private fun loadDalvaVel(priceFloor: Double?) {
        if (!loading) return
        RewardedLogTag.verbose("Load DalvaVel block with priceFloor: $priceFloor")
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(AdType.REWARDED, placement.id.id, AdProvider.DALVAVEL)
        )
        if (dalvaVelProvider.isReady) {
            disposables.add(
                activityProvider
                    .observeResumedActivity()
                    .firstOrError()
                    .flatMap { activity ->
                        attemptTracker.startProvider(AdProvider.DALVAVEL)
                        // The auction is stored before start(), so interruptLoad can read its
                        // result while it runs.
                        dalvaVelProvider
                            .createAuction(activity, placement.id, priceFloor)
                            .also { auction = it }
                            .start()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            RewardedLogTag.info("DalvaVel finished with $result")
                            when (result) {
                                is AuctionResult.Success -> {
                                    setAd(result.ad)
                                    onDalvaVelFinished(ad = ad)
                                }
                                is AuctionResult.Fail -> onDalvaVelFinished(issue = result.issue)
                            }
                        },
                        { error ->
                            RewardedLogTag.error("DalvaVel finished with exception", error)
                            onDalvaVelFinished(error = error)
                        }
                    )
            )
        } else {
            attemptTracker.startProvider(AdProvider.DALVAVEL)
            RewardedLogTag.info("DalvaVel disabled")
            onDalvaVelFinished(issue = "Provider disabled.")
        }
    }

    private fun onDalvaVelFinished(ad: RewardedAd? = null, issue: String? = null, error: Throwable? = null) {
        auction = null
        disposables.clear()
        val price = ad?.impressionData?.impressionPrice()
        val network = ad?.impressionData?.network
        attemptTracker.finishProvider(AdProvider.DALVAVEL, network, price, issue, error)
        finishLoadCycle()
    }

    private fun finishLoadCycle() {
        // Both interruptLoad and onDalvaVelFinished can get here, and the guard makes the second
        // call a no-op.
        if (!loading) return
        RewardedLogTag.info("Load cycle finished: ${placement.id}")
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.REWARDED, placement.id.id))
        val attemptData = attemptTracker.finishAttempt()
        if (attemptData == null) {
            RewardedLogTag.warning("Can't log controller attempt: no data found")
        } else {
            rewardedAnalytics.logAttempt(attemptData)
        }
        setLoading(false)
        val ad = ad
        if (ad != null) {
            rewardedAnalytics.onAdLoaded(ad.impressionData)
            // Success resets the retry backoff. Failure schedules the next attempt using
            // cachePolicy's delay.
            cachePolicy.reset()
        } else {
            rewardedAnalytics.onLoadFailed(placement.id)
            scheduleCache()
        }
    }

    private fun setLoading(loading: Boolean) {
        // Flush all callbacks from previous cycle
        if (!loading) {
            // Clearing on finish disposes the remaining callbacks, so a late result cannot affect
            // the next cycle.
            disposables.clear()
        }
        this.loading = loading
    }

}
