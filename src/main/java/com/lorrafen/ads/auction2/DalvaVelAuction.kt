package com.lorrafen.ads.auction2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * DalvaVel auction logic. It requests bids from all enabled adapters at once and keeps the best one:
 * a bid with higher priority wins, bids with equal priority are compared by price.
 * If the bid with the max priority (see [maxPriority]) is received, the auction is interrupted
 * and all later bids are destroyed.
 */
internal class DalvaVelAuction<ParamsT : Any, AdT : Any>(

    private val adType: AdType,

    private val impressionId: ImpressionId,

    /**
     * Set of auction participants
     */
    private val dalvaVelAdapters: Set<DalvaVelAdapter<ParamsT, AdT>>,

    /**
     * Auction timeout. If timeout reached, auction will interrupt and
     * return most priority winner is available
     */
    private val timeout: Long,

    /**
     * Auction floor price. Passed to every adapter bid request
     */
    private val floor: Double,

    /**
     * Network request parameters
     */
    private val params: ParamsT,

    private val timeoutScheduler: Scheduler = AndroidSchedulers.mainThread()

) : Auction<AdT> {

    /**
     * Current winner bid
     */
    private var winner: DalvaVelResult.Success<AdT>? = null

    /**
     * Error that terminated the auction
     */
    private var error: Throwable? = null

    /**
     * Auction start disposable. Used to interrupt all on-going requests
     */
    private var disposable: Disposable? = null

    /**
     * Internal subject. Used to complete auction
     */
    private val resultSubject = SingleSubject.create<AuctionResult2<AdT>>()

    /**
     * Is auction interrupted.
     */
    private val interrupted = AtomicBoolean(false)

    /**
     * Maximum priority bid, if received it will interrupt auction.
     * It is calculated by following rules:
     *      1. Max priority is among enabled adapters
     *      2. No other adapters has same priority
     */
    private val maxPriority = dalvaVelAdapters
        .filter { it.isEnabled }
        .map { it.priority }
        .run { maxOrNull()?.let { max -> if (count { it == max } == 1) max else null } }

    /**
     * Select winner from auction and format it to [AuctionResult2]
     */
    private fun buildResult(): AuctionResult2<AdT> = when {
        // A winner takes precedence over an error, so a bid received before a timeout or failure
        // is still returned as Success.
        winner != null -> AuctionResult2.Success(winner!!.ad)
        error is TimeoutException -> AuctionResult2.Fail("TIMEOUT")
        error != null -> AuctionResult2.Fail("ERROR")
        else -> AuctionResult2.Fail("NO_FILL")
    }

    /**
     * Conduct auction. No new winners will be available
     * after [cancel] call
     */
    override fun cancel(): AuctionResult2<AdT> {
        // The flag is set before disposing so that any bid delivered afterwards is destroyed by
        // the interrupted check instead of becoming the winner.
        interrupted.set(true)
        disposable?.dispose()
        disposable = null

        // The result reflects whatever winner is held at this moment, or the failure reason if
        // none.
        return buildResult()
    }


    override fun hasWinner(): Boolean = winner != null

    /**
     * Start auction.
     */
    override fun start(): Single<AuctionResult2<AdT>> {

        if (resultSubject.hasObservers() || resultSubject.hasValue()) {
            DalvaVelInfo.logConfig("$adType auction($impressionId) already started or conducted")
            return Single.just(AuctionResult2.Fail("CONDUCTED"))
        }

        //Skip empty execution
        if (dalvaVelAdapters.all { !it.isEnabled }) {
            DalvaVelInfo.logConfig("$adType auction($impressionId) adapters disabled")
            // An empty adapter set also ends here, because all() is true for an empty collection.
            resultSubject.onSuccess(AuctionResult2.Fail("DISABLED"))
            return resultSubject
        }

        // maxPriority is null when the top priority is shared, so no bid can interrupt the auction
        // and it runs until all bids arrive or the timeout fires.
        DalvaVelInfo.logConfig("Start $adType auction($impressionId), maxPriority=$maxPriority")

        val requestsSingle = dalvaVelAdapters.filter { it.isEnabled }
            .map { adapter ->
                adapter.requestBid(floor, params)
                    .map { adapter.priority to it }
            }

        disposable = Single.merge(requestsSingle)
            .doOnNext { (priority, bidResult) ->
                val result = bidResult as? DalvaVelResult.Success<AdT> ?: return@doOnNext
                val currentWinner = winner

                // The interrupted check comes first, so even a better bid arriving late is
                // destroyed. Higher priority wins regardless of price. Equal priority needs a
                // strictly higher price, so a tie keeps the earlier bid.
                when {
                    interrupted.get() -> {
                        result.destroyAd()
                        return@doOnNext
                    }
                    currentWinner == null -> Unit
                    priority > currentWinner.priority -> Unit
                    priority == currentWinner.priority && result.price > currentWinner.price -> Unit
                    else -> {
                        result.destroyAd()
                        return@doOnNext
                    }
                }

                // The replaced winner is destroyed so that only one loaded ad is kept alive.
                currentWinner?.destroyAd()
                winner = result

                DalvaVelInfo.logFine("$adType new winner candidate received: ${result.ad}, priority=$priority")

                // Interrupt action due to max priority bid had been received
                if (priority == maxPriority) {
                    // With enabled priorities 1, 2, 3, a priority-3 bid stops the auction. With 1,
                    // 3, 3, maxPriority is null and this never runs.
                    interrupted.set(true)
                    DalvaVelInfo.logConfig("$adType auction($impressionId) is interrupted: max priority bid received")
                    resultSubject.onSuccess(buildResult())
                }
            }
            .ignoreElements()
            .timeout(timeout, TimeUnit.MILLISECONDS, timeoutScheduler)
            .doOnError { throwable ->
                error = throwable
                // buildResult maps TimeoutException to TIMEOUT and every other error to ERROR.
                if (throwable is TimeoutException) {
                    DalvaVelInfo.logConfig("DalvaVel timeout on $adType auction($impressionId)")
                } else {
                    DalvaVelInfo.logSevere("Error on $adType auction($impressionId)")
                }
            }
            .onErrorComplete()
            .subscribe {
                val result = buildResult()
                DalvaVelInfo.logConfig("$adType auction($impressionId) complete: $result")
                resultSubject.onSuccess(result)
            }

        return resultSubject
    }
}
