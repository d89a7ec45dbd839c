/*
 * Drives a banner load through three providers in order and decides which resulting banner becomes
 * current and may be shown. load() checks that no cycle is running and no banner is held, then
 * starts analytics and the PreBid request. Each stage's finished handler clears the shared
 * disposables, records its result in AttemptTracker and calls the next stage or finishLoadCycle;
 * each stage entry returns early once loading is false, which is how an interrupt stops the chain.
 * The mediator's banner revenue becomes the DalvaVel price floor, and a DalvaVel winner can
 * replace the mediator banner. finishLoadCycle reports the attempt, clears loading and tells
 * PacingListener whether a banner is held.
 */
package com.lorrafen.ads.banner

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.banner.config.BannerConfig
import com.lorrafen.ads.banner.impression.BannerImpressionListener
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.controller.state.LoadStateInfoImpl
import com.lorrafen.ads.controller.state.attempt.AttemptTracker
import com.lorrafen.ads.controller.state.attempt.getRevenueMillis
import com.lorrafen.ads.controller.state.attempt.toDoubleValue
import com.lorrafen.ads.mediation.Mediator
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerResult
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.auction2.AuctionResult2
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelManager
import com.lorrafen.ads.network.getAdNetwork
import com.lorrafen.clock.TimeProvider
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Runs one banner load cycle as a chain of PreBid, then Mediator, then DalvaVel. Each stage's
 * result feeds the next, and the cycle ends in finishLoadCycle. Callbacks are observed on the main
 * thread, except the mediator event stream.
 */
internal class BannerAdController(
    calendar: TimeProvider,
    initialConfig: BannerConfig,
    private val controllerId: Int,
    private val preBidManager: BidRequester,
    private val mediatorBannerManager: Mediator,
    private val dalvaVelManager: BannerDalvaVelManager,
    private val logger: BannerImpressionListener,
    private val revenueSubject: Subject<Double>,
    private val callback: PacingListener,
    private val impressionIdHolder: ImpressionIdSource = ImpressionIdHolder(BannerLogger)
) {

    /**
     * Replaced by setConfig at any time. Only shouldWaitDalvaVel is read, inside canShow, so a
     * change takes effect at the next show() call or the next mediator finish.
     */
    private var config: BannerConfig = initialConfig
    /**
     * Holds the subscriptions of the running stage. Stage handlers and setLoading(false) clear it,
     * which disposes pending subscriptions so a late result from an abandoned stage is never
     * delivered.
     */
    private val disposables = CompositeDisposable()

    /**
     * Emits a state at each stage start, one per mediator waterfall attempt, and a final state
     * without a provider at cycle end; as a PublishSubject it replays nothing to late subscribers.
     */
    private val loadStateSubject: PublishSubject<LoadStateInfo> = PublishSubject.create()
    val loadStateObservable: Observable<LoadStateInfo> = loadStateSubject
    /**
     * Collects per-provider outcomes between startAttempt in load() and collectData() in
     * finishLoadCycle.
     */
    private val loadAnalytics = AttemptTracker(AdType.BANNER, calendar, BannerLogger)

    /**
     * The banner owned by this controller; setCurrentBanner destroys the previous one whenever it
     * is replaced or cleared.
     */
    private var currentBanner: BannerAd? = null
    /**
     * Non-null only during the DalvaVel stage; onDalvaVelFinished and both interrupt paths reset
     * it, so canShow consults hasWinner only while an auction is live.
     */
    private var dalvaVelAuction: Auction<BannerAd>? = null

    /**
     * Written only through setLoading. Every stage entry and finishLoadCycle return at once when
     * it is false.
     */
    @Volatile
    private var loading: Boolean = false
    /**
     * Set when show() passes canShow. The next load() then resets the impression id, so cycles
     * that follow a cycle with no show request reuse the same id.
     */
    private var showRequested: Boolean = false
    private var dalvaVelPlacement: String = ""

    fun setConfig(config: BannerConfig) {
        this.config = config
    }

    /**
     * Read when the mediator and DalvaVel stages start, so a change during a cycle only affects
     * stages not yet started.
     */
    fun setDalvaVelPlacement(placement: String) {
        this.dalvaVelPlacement = placement
    }

    /**
     * Returns false with no side effects when canShow fails. Otherwise it returns whatever show()
     * on the banner current after the soft interrupt returns, or false if there is none.
     */
    fun show(): Boolean {
        return if (canShow()) {
            BannerLogger.logInfo("${logTag()} Show")
            // Soft interrupt first, so a pending DalvaVel winner can become currentBanner before
            // show() is called on it.
            interruptLoad(false)
            showRequested = true

            currentBanner?.show() ?: false
        } else {
            BannerLogger.logFine("${logTag()} Show skipped: either loading or already showing")
            false
        }
    }

    /**
     * Passes null to setCurrentBanner, which skips the showing check, so even a showing banner is
     * destroyed here.
     */
    fun hide() {
        if (currentBanner != null) {
            BannerLogger.logInfo("${logTag()} Hide")
            setCurrentBanner(null)
        } else {
            BannerLogger.logFine("${logTag()} Hide skipped, banner not showing")
        }
    }

    /**
     * The three guards leave state untouched; a new cycle needs no running cycle and no held
     * banner, so a loaded but unshown banner has to be hidden or shown and cleared before another
     * load.
     */
    fun load() {
        if (loading) {
            BannerLogger.logInfo("${logTag()} Load attempt failed: already loading.")
            return
        }

        if (currentBanner?.isShowing == true) {
            BannerLogger.logInfo("${logTag()} Load attempt failed: already showing")
            return
        }

        if (currentBanner != null) {
            BannerLogger.logInfo("${logTag()} Load attempt failed: already loaded")
            return
        }

        // Set before any stage runs, because loadPreBid and every later stage return immediately
        // while loading is false.
        setLoading(true)

        if (showRequested) {
            showRequested = false
            impressionIdHolder.reset()
        }

        BannerLogger.logInfo("${logTag()} Load cycle started ${impressionIdHolder.id}")
        // The requested, started and final loaded or failed reports all carry this same impression
        // id.
        logger.onBannerRequested(impressionIdHolder.id)
        loadAnalytics.startAttempt(impressionIdHolder.id)
        loadPreBid()
    }

    fun getBanner() = currentBanner

    /**
     * Gives info only while the banner is showing; a loaded but unshown banner yields null.
     */
    fun getBannerInfo() = currentBanner?.takeIf { it.isShowing }?.info

    /**
     * Does nothing outside a cycle. A hard interrupt ends the cycle and drops all banners; a soft
     * one keeps or promotes a banner and ends the cycle only if a banner is then held, otherwise
     * the running stage continues.
     */
    fun interruptLoad(interrupt: Boolean) {
        if (!loading) return

        if (interrupt) {
            val bannerLogger = BannerLogger
            bannerLogger.logInfo("${logTag()} Load cycle interrupted")
            (dalvaVelAuction?.cancel() as? AuctionResult2.Success)?.ad?.destroy()
            dalvaVelAuction = null
            // Runs before hide(), so finishLoadCycle still sees the current banner and reports it
            // as loaded before hide() destroys it.
            finishLoadCycle()
            hide()
        } else {
            // A soft interrupt cancels the auction only when there is something to show: a DalvaVel
            // winner or an existing banner. A Success from the cancel replaces the current banner,
            // unless that banner is already showing.
            if (dalvaVelAuction?.hasWinner() == true || currentBanner != null) {
                BannerLogger.logFine("${logTag()} DalvaVel auction interrupted")
                (dalvaVelAuction?.cancel() as? AuctionResult2.Success)?.let {
                    setCurrentBanner(it.ad)
                }
            }

            // Cleared even when the auction was not cancelled; in that case its subscription stays
            // in disposables and its result still reaches onDalvaVelFinished.
            dalvaVelAuction = null
            // With a banner held the cycle ends now; setLoading(false) disposes the pending stage
            // subscription, so no later stage starts.
            if (currentBanner != null) {
                BannerLogger.logInfo("${logTag()} Load cycle interrupted")
                finishLoadCycle()
            }
        }
    }

    private fun loadPreBid() {
        if (!loading) return
        BannerLogger.logInfo("${logTag()} Load PreBid block")

        val loadState = LoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id, AdProvider.PREBID)
        loadStateSubject.onNext(loadState)
        loadAnalytics.startProvider(AdProvider.PREBID)

        // The bid is only consumed as a mediator parameter, so when the mediator is not ready
        // PreBid finishes at once with an error and no request is made.
        if (!mediatorBannerManager.isReady(AdType.BANNER)) {
            BannerLogger.logInfo("${logTag()} Mediator disabled or not ready")
            onPreBidFinished(
                bid = null,
                error = "Mediator not initialized.",
                throwable = null
            )
        } else {
            // Success, Fail and stream errors all converge in onPreBidFinished, so the chain moves
            // on to the mediator whether or not a bid arrived.
            preBidManager.requestBid(impressionIdHolder.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onPreBidResult(it) },
                    { onPreBidError(it) }
                ).let { disposables.add(it) }
        }
    }

    private fun onPreBidError(throwable: Throwable) {
        BannerLogger.logSevereWithThrowable("${logTag()} PreBid finished with exception", throwable)
        onPreBidFinished(
            bid = null,
            error = null,
            throwable = throwable
        )
    }

    private fun onPreBidResult(result: BidManagerResult) {
        when (result) {
            is BidManagerResult.Success -> {
                BannerLogger.logInfo("${logTag()} PreBid finished with $result")
                onPreBidFinished(
                    bid = result.bid,
                    error = null,
                    throwable = null
                )
            }
            is BidManagerResult.Fail -> {
                BannerLogger.logInfo("${logTag()} PreBid finished without bid")
                onPreBidFinished(
                    bid = null,
                    error = result.error,
                    throwable = null
                )
            }
        }
    }

    /**
     * Bid network and value are null when there is no bid. Clearing first disposes the PreBid
     * subscription before mediator subscriptions join the same container.
     */
    private fun onPreBidFinished(bid: Bid?, error: String?, throwable: Throwable?) {
        disposables.clear()
        loadAnalytics.finishProvider(
            AdProvider.PREBID,
            bid?.network,
            bid?.toDoubleValue(),
            error,
            throwable
        )
        loadMediator(bid)
    }

    private fun loadMediator(bid: Bid?) {
        if (!loading) return
        BannerLogger.logInfo("${logTag()} Load Mediator block with bid $bid")

        val loadState = LoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id, AdProvider.MEDIATOR)
        loadStateSubject.onNext(loadState)
        loadAnalytics.startProvider(AdProvider.MEDIATOR)

        if (!mediatorBannerManager.isReady(AdType.BANNER)) {
            BannerLogger.logInfo("${logTag()} Mediator disabled or not ready")
            onMediatorFinished(
                banner = null,
                error = "Not initialized.",
                throwable = null
            )
        } else {
            // Unlike the load result this stream is not moved to the main thread, so
            // onMediatorBidSuccess emits on whatever thread delivers the events. Only AttemptStart
            // events pass, each emitting a load state naming the network and creative being tried.
            mediatorBannerManager.observeBannerEvents()
                .filter { it is WaterfallEvent.AttemptStart }
                .map { it as WaterfallEvent.AttemptStart }
                .subscribe { onMediatorBidSuccess(it) }
                .also { disposables.add(it) }

            // The PreBid bid, possibly null, and the DalvaVel placement travel together in
            // BannerMediatorParams.
            mediatorBannerManager.loadBanner(
                impressionIdHolder.id,
                BannerMediatorParams(bid, dalvaVelPlacement)
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onMediatorLoaded(it) },
                    { onMediatorError(it) }
                ).let { disposables.add(it) }
        }
    }

    private fun onMediatorBidSuccess(attempt: WaterfallEvent.AttemptStart) {
        val loadState = LoadStateInfoImpl(
            AdType.BANNER,
            impressionIdHolder.id.id,
            AdProvider.MEDIATOR,
            attempt.response.getAdNetwork(),
            attempt.response.creativeId
        )
        loadStateSubject.onNext(loadState)
    }

    private fun onMediatorLoaded(result: BannerResult) {
        BannerLogger.logInfo("${logTag()} Mediator finished with $result")
        when (result) {
            is BannerResult.Success -> {
                onMediatorFinished(
                    banner = result.banner,
                    error = null,
                    throwable = null
                )
            }
            is BannerResult.Error -> {
                onMediatorFinished(
                    banner = null,
                    error = result.error,
                    throwable = null
                )
            }
        }
    }

    private fun onMediatorError(throwable: Throwable) {
        BannerLogger.logSevereWithThrowable("${logTag()} Mediator finished with exception", throwable)
        onMediatorFinished(
            banner = null,
            error = null,
            throwable = throwable
        )
    }

    private fun onMediatorFinished(banner: BannerAd?, error: String?, throwable: Throwable?) {
        disposables.clear()
        loadAnalytics.finishProvider(
            AdProvider.MEDIATOR,
            banner?.info?.network,
            banner?.info?.getRevenueMillis(),
            error,
            throwable
        )
        if (banner != null) {
            // The mediator banner becomes current, and may be shown before DalvaVel finishes if
            // canShow() allows it.
            setCurrentBanner(banner)
            // Reported for every banner the mediator returns, even when setCurrentBanner refused
            // it because another banner is showing.
            callback.onAnalyticsEvent(banner.info)
        }
        // Lets a waiting caller resume as soon as a mediator banner is showable, without waiting
        // for DalvaVel unless the config requires it.
        if (canShow()) {
            // Example: with shouldWaitDalvaVel false and a fresh mediator banner not yet showing,
            // canShow is true here; with it true, loading is still true, so canShow is false and
            // the caller hears onResume only from finishLoadCycle.
            callback.onResume()
        }
        // The mediator revenue is the DalvaVel price floor. It is null when the mediator produced
        // no banner.
        loadDalvaVel(banner?.info?.revenue)
    }

    private fun loadDalvaVel(priceFloor: Double?) {
        if (!loading) return
        BannerLogger.logInfo("${logTag()} Load DalvaVel block with priceFloor: $priceFloor")

        val loadState = LoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id, AdProvider.DALVAVEL)
        loadStateSubject.onNext(loadState)
        loadAnalytics.startProvider(AdProvider.DALVAVEL)

        if (!dalvaVelManager.isReady) {
            BannerLogger.logInfo("${logTag()} DalvaVel disabled or not ready")
            onDalvaVelFinished(
                banner = null,
                error = "Provider not initialized.",
                throwable = null
            )
        } else {
            // Stored before start() so canShow and interruptLoad can query or cancel the auction
            // while it runs.
            dalvaVelAuction = dalvaVelManager.requestDalvaVel(
                impressionIdHolder.id,
                dalvaVelPlacement,
                priceFloor
            )

            dalvaVelAuction?.start()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { onDalvaVelResult(it) },
                    { onDalvaVelError(it) }
                )?.let { disposables.add(it) }
        }
    }

    private fun onDalvaVelError(throwable: Throwable) {
        BannerLogger.logSevereWithThrowable("${logTag()} DalvaVel finished with exception", throwable)
        onDalvaVelFinished(
            banner = null,
            error = null,
            throwable = throwable
        )
    }

    private fun onDalvaVelResult(result: AuctionResult2<BannerAd>) {
        BannerLogger.logInfo("${logTag()} DalvaVel finished with $result")
        when (result) {
            is AuctionResult2.Success -> {
                onDalvaVelFinished(
                    banner = result.ad,
                    error = null,
                    throwable = null
                )
            }
            is AuctionResult2.Fail -> {
                onDalvaVelFinished(
                    banner = null,
                    error = result.error,
                    throwable = null
                )
            }
        }
    }

    /**
     * Unlike the earlier handlers this one ends the cycle instead of starting a stage. A DalvaVel
     * Fail leaves the mediator banner in place, so the cycle is still reported as loaded.
     */
    private fun onDalvaVelFinished(banner: BannerAd?, error: String?, throwable: Throwable?) {
        dalvaVelAuction = null
        disposables.clear()

        loadAnalytics.finishProvider(
            AdProvider.DALVAVEL,
            banner?.info?.network,
            banner?.info?.getRevenueMillis(),
            error,
            throwable
        )
        if (banner != null) {
            // The DalvaVel banner replaces and destroys the mediator banner, except when that
            // banner is already showing, in which case it is ignored.
            setCurrentBanner(banner)
            callback.onAnalyticsEvent(banner.info)
        }

        finishLoadCycle()
    }

    private fun finishLoadCycle() {
        // Guarded so that reaching this from both interruptLoad and onDalvaVelFinished reports a
        // cycle only once.
        if (!loading) return

        BannerLogger.logInfo("${logTag()} Load cycle finished ${impressionIdHolder.id}")
        loadStateSubject.onNext(LoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id))

        // collectData may return null; then only a warning is logged and the cycle still completes
        // normally.
        val controllerAttempt = loadAnalytics.collectData()
        if (controllerAttempt == null) {
            BannerLogger.logWarning("Can't log controller attempt: no data found")
        } else {
            logger.reportAttempt(controllerAttempt)
        }
        // The final state and attempt report go out while loading is still true; after this the
        // listener calls below cannot be preceded by further stage callbacks, since disposables
        // are cleared.
        setLoading(false)
        // The outcome depends only on whether currentBanner is set, not on which stage produced
        // it: a banner gives onBannerLoaded, onResume then onPause; none gives onBannerFailed and
        // onSwap.
        currentBanner?.let { banner ->
            logger.onBannerLoaded(banner.info)
            callback.onResume()
            callback.onPause()
        } ?: run {
            logger.onBannerFailed(impressionIdHolder.id)
            callback.onSwap()
        }
    }

    /**
     * A non-null banner is refused while the current one is showing, so a showing banner is never
     * replaced mid-display; null always goes through.
     */
    private fun setCurrentBanner(banner: BannerAd?) {
        if (banner != null && isBannerShowing()) {
            BannerLogger.logFine("${logTag()} Already showing, set banner is skipped")
            return
        }

        currentBanner?.destroy()
        currentBanner = banner
        banner?.let {
            // Each stored banner gets its own event subscription, forwarding to onBannerEvent with
            // that banner.
            it.events.subscribe { event -> onBannerEvent(it, event) }
        }
    }

    /**
     * Only the event value 1 pushes this banner's revenue to revenueSubject; null and any other
     * value are ignored.
     */
    private fun onBannerEvent(banner: BannerAd, event: Int?) {
        if (event == 1) {
            revenueSubject.onNext(banner.info.revenue)
        }
    }

    /**
     * Leaving the loading state always clears disposables, so any stage callback still pending is
     * dropped.
     */
    private fun setLoading(isLoading: Boolean) {
        loading = isLoading
        if (!isLoading) {
            disposables.clear()
        }
    }

    /**
     * Prefixes log lines with the controller id and impression id so interleaved controllers and
     * cycles can be told apart.
     */
    private fun logTag() = "[$controllerId][${impressionIdHolder.id.id}]"

    // Showable when not waiting for DalvaVel, a banner or a DalvaVel winner exists, and nothing is showing yet.
    private fun canShow(): Boolean = !(loading && config.shouldWaitDalvaVel) &&
        (currentBanner != null || dalvaVelAuction?.hasWinner() == true) &&
        !isBannerShowing()

    /**
     * A null banner counts as not showing; setCurrentBanner and canShow both rely on this.
     */
    private fun isBannerShowing(): Boolean = currentBanner?.isShowing == true
}
