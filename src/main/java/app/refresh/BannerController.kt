/*
 * Runs banner load cycles in two steps in a fixed order: the Mediator block first, then the
 * DalvaVel block. load() starts a cycle and loadMediator hands off to onMediatorFinished. That
 * calls loadDalvaVel, and onDalvaVelFinished ends the cycle through finishLoadCycle; show() and
 * interruptLoad() can end it early. The `loading` flag gates every step, and clearing it also
 * disposes the cycle's subscriptions held in `disposables`. Progress goes to stateObservable,
 * statistics go to statsTracker and logger, and outcomes go to the BannerCallback.
 */
package app.refresh

import ads.auction2.Auction
import ads.auction2.AuctionResult2
import ads.banner.BannerHeightProvider
import ads.events.AdLoadInfo
import app.adtracking2.applyTimeout
import app.banner.AdBanner
import app.banner.dalvavel.BannerDalvaVel
import app.banner2.BannerTracker
import app.banner3.BannerManager
import app.banner3.BannerLoadParams
import app.banner3.BannerResult
import app.impression.ImpressionController
import app.impression.ImpressionControllerImpl
import bannerconfig.BannerConfig
import bannerlog.Logs
import time.Clock
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.state.LoadStateInfo as AdControllerLoadState
import com.lorrafen.ads.controller.state.LoadStateInfoImpl as AdControllerLoadStateImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.adtracking2.toMillis
import stats.StatsTracker
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Controls the load of the banner within 2 main blocks: Mediator and DalvaVel.
 *
 * Keeps the winner banner in [banner] field after a successful auction.
 */
internal class BannerController(
    initialConfig: BannerConfig,
    private val calendar: Clock,
    private val serialNumber: Int,
    private val mediatorManager: BannerManager,
    private val dalvaVelManager: BannerDalvaVel,
    private val logger: BannerTracker,
    private val revenueSubject: Subject<Double>,
    private val callback: BannerCallback,
    private val impressionIdHolder: ImpressionController = ImpressionControllerImpl(Logs.log),
    private val settings: BannerCounters,
    private val bannerHeightController: BannerHeightProvider
) {

    /**
     * Read on each canShow() call, so a replaced config applies from the next show or load check.
     */
    var config: BannerConfig = initialConfig
    /**
     * Read when each block starts its request, so a change during a cycle reaches only the blocks
     * that have not started yet.
     */
    var placementId: String = ""

    /**
     * True from load() until finishLoadCycle(); loadMediator, loadDalvaVel, finishLoadCycle and
     * interruptLoad return early when it is false, so an async result arriving after the cycle
     * ended starts nothing new.
     */
    @Volatile
    private var loading = false
        private set(value) {
            field = value
            if (!value) {
                // Ending a cycle by any path also runs disposables.clear().
                disposables.clear()
            }
        }
    /**
     * Set by show(); the next load() clears it and renews the impression id, so only a cycle
     * following a shown banner gets a fresh id.
     */
    private var wasShown: Boolean = false
    private var bannerView: AdBanner? = null
    /**
     * The running DalvaVel auction, set in loadDalvaVel and nulled by onDalvaVelFinished or
     * interruptLoad; canShow treats its winner as something showable.
     */
    private var dalvaVelResult: Auction<AdBanner>? = null
    private val disposables = CompositeDisposable()

    private val stateSubject = PublishSubject.create<AdControllerLoadState>()
    val stateObservable: Observable<AdControllerLoadState> = stateSubject

    private val statsTracker = StatsTracker(AdType.BANNER, calendar, Logs.log)
    /**
     * Builds e.g. "[3][x1]" for serialNumber 3 and impression id x1; the second part changes
     * whenever renewId() runs.
     */
    private fun logTag(): String {
        val controllerTag = "[$serialNumber]"
        val cycleTag = "[${impressionIdHolder.id.id}]"
        return "$controllerTag${cycleTag}"
    }

    val banner: AdBanner?
        get() = bannerView

    /**
     * Null unless the held banner is currently showing, so a loaded but hidden banner reports no
     * impression data.
     */
    val bannerInfo: AdLoadInfo?
        get() = bannerView?.takeIf { it.isShowing() }?.impressionData

    /**
     * Event codes come from the banner's stateStream: 1 counts an impression and forwards its
     * revenue to revenueSubject, 2 counts a click, and null or any other value is ignored.
     */
    private fun onBannerAction(banner: AdBanner, event: Int?) {
        when (event) {
            // impression
            1 -> {
                settings.bannerImpressions += 1
                logger.trackImpression(banner.impressionData)
                revenueSubject.onNext(banner.impressionData.revenue)
            }

            // click
            2 -> {
                settings.bannerClicks += 1
            }
        }
    }

    private fun finishLoadCycle() {
        // A cycle can end through interruptLoad or onDalvaVelFinished. Only the first call reports
        // it.
        if (!loading) {
            return
        }

        Logs.log.info("${logTag()} Load cycle finished ${impressionIdHolder.id}")
        stateSubject.onNext(
            AdControllerLoadStateImpl(
                type = AdType.BANNER,
                impressionId = impressionIdHolder.id.id
            )
        )
        // The attempt is reported only when statsTracker has data for it; otherwise a warning is
        // logged instead.
        statsTracker.buildAttemptData()?.let { logger.trackControllerAttempt(it) }
            ?: Logs.log.warning("Can't log controller attempt: no data found")
        // Cleared before the callbacks run, so they see the cycle as ended; the setter also clears
        // disposables.
        loading = false

        // The outcome is judged by the held banner, which either block may have set during this
        // cycle, since load() only starts when no banner is held.
        when (val item = banner) {
            null -> {
                logger.onFailed(impressionIdHolder.id)
                callback.onFailed()
            }

            else -> {
                logger.onLoaded(item.impressionData)
                callback.onDestroy()
                callback.onLoaded()
            }
        }
    }

    /**
     * @return if controller can currently show
     */
    private fun canShow(): Boolean =
        when {
            // showing is blocked by config while a load cycle is running
            loading && config.isShowBlockedWhileLoading -> false
            // no banner was loaded and post-bid has no winner
            banner == null && dalvaVelResult?.hasWinner() != true -> false
            // banner is already showing
            isShowingBanner() -> false
            // everything is alright to show
            else -> true
        }

    private fun isShowingBanner(): Boolean = banner?.isShowing() == true

    private fun loadMediator() {
        if (!loading) {
            return
        }

        Logs.log.info("${logTag()} Load Mediator block")
        // Taken before the readiness check, so the not-ready path still reports a start time to
        // trackMediatorFinished.
        val startTime = calendar.currentTimeMillis()
        val impressionId = impressionIdHolder.id.id

        stateSubject.onNext(
            AdControllerLoadStateImpl(
                type = AdType.BANNER,
                impressionId = impressionId,
                provider = AdProvider.MEDIATOR
            )
        )
        statsTracker.startProvider(AdProvider.MEDIATOR)

        // When Mediator is not ready the cycle still moves on to DalvaVel, with a null price
        // floor, through onMediatorFinished.
        if (!mediatorManager.isReady) {
            Logs.log.info("${logTag()} Mediator disabled or not ready")
            onMediatorFinished(null, "Not initialized.", startTime)
            return
        }

        // The request gets a timeout only when the Mediator config enables it. A TimeoutException
        // becomes error "tmax" and any other exception becomes an error carrying its message, or
        // empty text. Errors therefore reach the subscriber as BannerResult.Error, and clearing
        // disposables drops the request.
        disposables.add(
            mediatorManager.loadBanner(
                impressionId = impressionIdHolder.id,
                params = BannerLoadParams(placement = placementId)
            ).applyTimeout(
                condition = mediatorManager.getConfig().timeoutEnabled,
                delay = mediatorManager.getConfig().timeoutMillis,
                timeUnit = TimeUnit.MILLISECONDS,
                scheduler = AndroidSchedulers.mainThread()
            )
                .onErrorReturn { error ->
                    when (error) {
                        is TimeoutException -> {
                            BannerResult.Error(error = "tmax")
                        }

                        else -> {
                            Logs.log.error("${logTag()} Mediator finished with exception", error)
                            BannerResult.Error(error.message.orEmpty())
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logs.log.info("${logTag()} Mediator finished with $it")

                    it.waterfallInfo?.let { data ->
                        logger.trackMediatorData(data)
                    }

                    when (it) {
                        is BannerResult.Success -> {
                            // The height is adjusted against bannerHeightController before the
                            // banner is stored.
                            it.getBanner().adjustHeight(bannerHeightController)
                            onMediatorFinished(banner = it.getBanner(), error = null, startTime = startTime)
                        }

                        is BannerResult.Error -> {
                            onMediatorFinished(banner = null, error = it.getError(), startTime = startTime)
                        }
                    }
                }
        )
    }

    private fun loadDalvaVel(priceFloor: Double?) {
        if (!loading) {
            return
        }

        Logs.log.info("${logTag()} Load DalvaVel block with priceFloor: $priceFloor")
        stateSubject.onNext(
            AdControllerLoadStateImpl(
                type = AdType.BANNER,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.DALVAVEL
            )
        )
        statsTracker.startProvider(AdProvider.DALVAVEL)

        // DalvaVel is the last step, so not being ready ends the whole cycle here.
        if (!dalvaVelManager.isReady) {
            Logs.log.info("${logTag()} DalvaVel disabled or not ready")
            onDalvaVelFinished(banner = null, error = "Provider not initialized.")
            return
        }

        // The auction receives the current impression id and placement, with the Mediator revenue
        // as its floor.
        dalvaVelResult = dalvaVelManager.createImpression(
            impressionId = impressionIdHolder.id,
            placement = placementId,
            price = priceFloor
        )

        // The subscription lives in disposables, so ending the cycle drops it; errors become
        // AuctionResult2.Fail, so onDalvaVelFinished runs for failures too.
        disposables.add(
            dalvaVelResult!!.start()
                .onErrorReturn {
                    Logs.log.error("${logTag()} DalvaVel finished with exception", it)
                    AuctionResult2.Fail(it.message.orEmpty())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logs.log.info("${logTag()} DalvaVel finished with $it")

                    when (it) {
                        is AuctionResult2.Success -> {
                            it.ad.adjustHeight(bannerHeightController)
                            onDalvaVelFinished(banner = it.ad, error = null)
                        }

                        is AuctionResult2.Fail -> {
                            onDalvaVelFinished(banner = null, error = it.error)
                        }
                    }
                }
        )
    }

    private fun onMediatorFinished(
        banner: AdBanner?,
        error: String?,
        startTime: Long
    ) {
        // Drops the finished Mediator subscription before DalvaVel adds its own.
        disposables.clear()

        val impressionInfo = banner?.impressionData
        val revenue = impressionInfo?.revenue?.toMillis()
        val bidder = impressionInfo?.network
        statsTracker.finishProvider(
            provider = AdProvider.MEDIATOR,
            network = bidder,
            revenue = revenue,
            error = error
        )

        logger.trackMediatorFinished(
            adType = AdType.BANNER,
            startTime = startTime,
            impressionId = impressionIdHolder.id,
            impressionInfo = impressionInfo,
            error = error
        )

        // A Mediator banner is stored at once, so it is already held while DalvaVel is still
        // running.
        if (banner != null) {
            setBanner(banner)
            callback.onBidWon(banner.impressionData)
        }

        if (this.canShow()) {
            callback.onDestroy()
        }

        // Example: a Mediator banner with revenue 0.42 makes 0.42 the DalvaVel floor; a failed or
        // unready Mediator passes null.
        loadDalvaVel(priceFloor = banner?.impressionData?.revenue)
    }

    private fun onDalvaVelFinished(
        banner: AdBanner?,
        error: String?
    ) {
        // Nulled first, so canShow and interruptLoad no longer see a running auction.
        dalvaVelResult = null
        disposables.clear()

        val impressionInfo = banner?.impressionData
        val revenue = impressionInfo?.revenue?.toMillis()
        val bidder = impressionInfo?.network

        statsTracker.finishProvider(
            provider = AdProvider.DALVAVEL,
            network = bidder,
            revenue = revenue,
            error = error
        )

        // setBanner keeps the current banner if it is showing, yet onBidWon is still reported for
        // the new one.
        if (banner != null) {
            setBanner(banner)
            callback.onBidWon(banner.impressionData)
        }

        // Ends the cycle for both success and failure.
        finishLoadCycle()
    }

    /**
     * Replacing destroys the previous banner first, and null simply clears it, as hide() does. A
     * non-null banner is refused while the current one shows, so a visible banner is never swapped
     * out.
     */
    private fun setBanner(banner: AdBanner?) {
        if (banner != null && isShowingBanner()) {
            Logs.log.verbose("${logTag()} Already showing, set banner is skipped")
            return
        }

        this.banner?.destroy()
        this.bannerView = banner

        if (banner == null) {
            return
        }

        // Routes the banner's events to onBannerAction; this subscription is kept outside
        // disposables, so it outlives the load cycle.
        banner.stateStream.subscribe { onBannerAction(banner, it) }
    }

    /**
     * Returns false when canShow fails or no banner is held once the running cycle has been
     * interrupted without hiding.
     */
    fun show(): Boolean {
        if (!canShow()) {
            Logs.log.verbose("${logTag()} Show skipped: either loading or already showing")
            return false
        }

        Logs.log.info("${logTag()} Show")
        // interruptLoad(false) may store a DalvaVel winner, so banner is read only after this
        // call.
        interruptLoad(false)
        wasShown = true

        return banner?.show() ?: false
    }

    /**
     * A cycle starts only when idle with no banner held; a loaded or showing banner must be hidden
     * before another load.
     */
    fun load() {
        when {
            loading -> {
                Logs.log.info("${logTag()} Load attempt failed: already loading.")
                return
            }

            banner?.isShowing() == true -> {
                Logs.log.info("${logTag()} Load attempt failed: already showing")
                return
            }

            banner != null -> {
                Logs.log.info("${logTag()} Load attempt failed: already loaded")
                return
            }

            else -> {
                loading = true
            }
        }

        if (wasShown) {
            wasShown = false
            impressionIdHolder.renewId()
        }

        impressionIdHolder.sendImpression()
        Logs.log.info("${logTag()} Load cycle started ${impressionIdHolder.id}")
        logger.onRequested(impressionIdHolder.id)
        statsTracker.startCycle(impressionIdHolder.id)
        // Starts the chain; the rest of the cycle continues from asynchronous result callbacks.
        loadMediator()
    }

    /**
     * Destroys and drops the held banner whether or not it is showing.
     */
    fun hide() {
        if (banner != null) {
            Logs.log.info("${logTag()} Hide")
            setBanner(null)
        } else {
            Logs.log.verbose("${logTag()} Hide skipped, banner not showing")
        }
    }

    /**
     * With hide true the auction is cancelled, the cycle ends and the banner is destroyed. With
     * hide false a winner or held banner is kept. The cycle then ends only if a banner is held;
     * with none held it keeps running.
     */
    fun interruptLoad(hide: Boolean) {
        if (!loading) {
            return
        }

        if (hide) {
            Logs.log.info("${logTag()} Load cycle interrupted")
            (dalvaVelResult?.cancel() as? AuctionResult2.Success<AdBanner>)
                ?.ad?.destroy()
            dalvaVelResult = null
            // finishLoadCycle runs before hide(), so its callbacks still see the banner this cycle
            // produced.
            finishLoadCycle()
            hide()
        } else {
            // banner is loaded or will be loaded with dalvaVel loader
            if (dalvaVelResult?.hasWinner() == true || banner != null) {
                Logs.log.verbose("${logTag()} DalvaVel auction interrupted")
                (dalvaVelResult?.cancel() as? AuctionResult2.Success<AdBanner>)
                    ?.let { this.setBanner(it.ad) }
            }

            dalvaVelResult = null

            if (banner != null) {
                Logs.log.info("${logTag()} Load cycle interrupted")
                finishLoadCycle()
            }
        }
    }
}
