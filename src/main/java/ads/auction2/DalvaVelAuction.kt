/*
 * Runs one auction, ranked by priority and then price, across the enabled bidders for a single ad
 * type and impression. start() merges the bid requests of the enabled bidders, tags each bid with
 * its bidder's priority and hands it to onBidReceived, which keeps one winner and destroys each
 * losing ad. The merged stream is bounded by timeoutMillis. On completion, error or timeout,
 * onComplete calls cancel() and publishes the outcome through resultSubject. A bid from the single
 * top-priority bidder publishes the result early and marks the auction as interrupted, so later
 * bids are destroyed.
 */
package ads.auction2

import ads.bidding.BidResult
import ads.bidding.Bidder
import ads.events.ImpressionInfo
import app.ads.dalvavel.DalvaVelLogger
import com.lorrafen.ads.AdType
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

internal class DalvaVelAuction<ParamsT, AdT : Any>(
    private val adType: AdType,
    private val impressionId: ImpressionInfo,
    private val dalvaVelAdapters: Set<Bidder<ParamsT, AdT>>,
    private val timeoutMillis: Long,
    private val price: Double?,
    private val minPrice: Double,
    private val params: ParamsT,
    private val timeoutScheduler: Scheduler = AndroidSchedulers.mainThread()
) : Auction<AdT> {

    /**
     * Best bid so far; onBidReceived destroys the ad of each winner it replaces, and buildResult
     * turns this into Success.
     */
    private var winner: BidResult.Success<AdT>? = null
    /**
     * Last failure of the merged bid stream, set by onError and read by buildResult.
     */
    private var error: Throwable? = null

    /**
     * Result channel returned by start(); once it has a value, later start() calls treat the
     * auction as already conducted.
     */
    private val resultSubject = SingleSubject.create<AuctionResult2<AdT>>()
    private var timeoutSubscription: Disposable? = null

    /**
     * Once true, each later successful bid is destroyed instead of being compared.
     */
    private val interrupted = AtomicBoolean(false)

    // Highest priority among enabled adapters, only when exactly one adapter has it
    private val maxPriority = dalvaVelAdapters
        .filter { it.isEnabled }
        .map { it.priority }
        .maxOrNull()
        ?.let { value ->
            if (dalvaVelAdapters.count { it.isEnabled && it.priority == value } == 1) {
                // Example: enabled priorities 3, 2, 1 give 3, so a priority-3 bid ends the auction
                // at once.
                value
            } else {
                // Example: enabled priorities 3, 3, 1 give null, so no bid ends the auction early
                // and it waits for all bids or the timeout.
                null
            }
        }

    /**
     * Stops accepting bids and disposes the merged stream and its timeout, then returns the
     * current outcome without emitting it; onComplete does the emitting.
     */
    override fun cancel(): AuctionResult2<AdT> {
        interrupted.set(true)
        timeoutSubscription?.dispose()
        timeoutSubscription = null
        return buildResult()
    }

    override fun hasWinner(): Boolean {
        return winner != null
    }

    override fun start(): Single<AuctionResult2<AdT>> {
        when {
            // A repeated start() while the first result is observed or already set gets a separate
            // Fail("CONDUCTED") and leaves the running auction untouched.
            resultSubject.hasObservers() || resultSubject.hasValue() -> {
                DalvaVelLogger.instance.info("$adType auction($impressionId) already started or conducted")
                return Single.just<AuctionResult2<AdT>>(AuctionResult2.Fail("CONDUCTED"))
            }
            dalvaVelAdapters.none { it.isEnabled } -> {
                DalvaVelLogger.instance.info("$adType auction($impressionId) adapters disabled")
                // No bid stream or timeout is started; the result is set at once.
                resultSubject.onSuccess(AuctionResult2.Fail("DISABLED"))
            }
            else -> {
                DalvaVelLogger.instance.info("Start $adType auction($impressionId), maxPriority=$maxPriority")
                val adapterResultStreams = dalvaVelAdapters
                    .filter { it.isEnabled }
                    .map { adapter ->
                        adapter.requestBid(
                            price,
                            minPrice,
                            params
                        ).map { adapter.toPricedBid(it) }
                    }
                // ignoreElements makes the timeout cover the whole merge rather than each bid;
                // errors are recorded and then swallowed, so onComplete runs on normal completion,
                // error and timeout alike.
                timeoutSubscription = Single.merge(adapterResultStreams)
                    .doOnNext(this::onBidReceived)
                    .ignoreElements()
                    .timeout(timeoutMillis, TimeUnit.MILLISECONDS, timeoutScheduler)
                    .doOnError(this::onError)
                    .onErrorComplete()
                    .subscribe(this::onComplete)
            }
        }

        return resultSubject
    }

    private fun buildResult(): AuctionResult2<AdT> {
        val winner = winner
        val error = error

        return when {
            winner != null -> {
                AuctionResult2.Success(winner.ad)
            }
            // A winner takes precedence, so a bid received before a timeout still yields Success
            // rather than TIMEOUT.
            error is TimeoutException -> {
                AuctionResult2.Fail("TIMEOUT")
            }
            error != null -> {
                AuctionResult2.Fail("ERROR")
            }
            else -> AuctionResult2.Fail("NO_FILL")
        }
    }

    private fun onError(e: Throwable) {
        error = e
        if (e is TimeoutException) {
            DalvaVelLogger.instance.info("DalvaVel timeout on $adType auction($impressionId)")
        } else {
            DalvaVelLogger.instance.error("Error on $adType auction($impressionId)")
        }
    }

    private fun onComplete() {
        // If the max-priority branch has already set the result, the SingleSubject ignores this
        // second onSuccess.
        val result = cancel()
        DalvaVelLogger.instance.info("$adType auction($impressionId) complete: $result")
        resultSubject.onSuccess(result)
    }

    private fun Bidder<ParamsT, AdT>.toPricedBid(
        bidResult: BidResult<AdT>
    ): Pair<Int, BidResult<AdT>> {
        // Pairs the bid with its adapter's priority, which onBidReceived uses for ranking.
        return priority to bidResult
    }

    /**
     * Check if received Bid beats the current winner.
     * A bid with a higher priority wins; with the same priority the higher price wins.
     * If the same price received from adapters with the same priority
     * we are keeping bid that was received first.
     * If the bid is the best then we are destroying previous winner.
     * If the winner has the unique highest priority the auction is interrupted
     * and all later bids are destroyed.
     */
    private fun onBidReceived(
        priorityedBid: Pair<Int, BidResult<AdT>>
    ) {
        val (priority, bidResult) = priorityedBid
        if (bidResult !is BidResult.Success) {
            return
        }

        if (interrupted.get()) {
            bidResult.destroyAd()
            return
        }

        val oldWinner = winner
        // Rejects a lower priority, or an equal priority without a strictly higher price. Example:
        // with a winner at priority 2 and price 1.0, a priority 2 bid at 1.0 is destroyed, while
        // priority 2 at 1.5 or priority 3 at 0.5 replaces it.
        if (oldWinner != null && priority <= oldWinner.priority && (priority != oldWinner.priority || !(bidResult.price > oldWinner.price))
        ) {
            bidResult.destroyAd()
            return
        }
        // The previous winner's ad is destroyed, so only one loaded ad is held.
        oldWinner?.destroyAd()
        winner = bidResult

        DalvaVelLogger.instance.verbose("$adType new winner candidate received: ${bidResult.ad}, priority=$priority")
        // A null maxPriority never matches, so a tie at the top priority never ends the auction
        // early.
        if (priority == maxPriority) {
            interrupted.set(true)
            DalvaVelLogger.instance.info("$adType auction($impressionId) is interrupted: max priority bid received")
            resultSubject.onSuccess(buildResult())
        }
    }
}
