/*
 * Runs repeated bid auctions for one ad type and hands out the best bid found. loadBids sends one
 * request to each enabled adapter that is not already loading and tracks it in loadDisposables. A
 * priced bid at or above the network minimum goes through insertBid into a one-slot BidCache,
 * which keeps only the higher bid. requestBid takes the cached bid at once. The exception is the
 * first request of a session, when that feature is enabled: it may wait on firstAttemptSubject
 * until the auction ends or a timer fires. Every delivered result starts a new background auction,
 * and the session stream re-arms the first-attempt flag.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.adapter.BidRequestResult
import com.lorrafen.ads.prebid.attempt.BidAttemptDataImpl
import com.lorrafen.ads.prebid.attempt.BidAttemptReporter
import com.lorrafen.ads.prebid.cache.BidCache
import com.lorrafen.ads.prebid.config.PreBidConfig
import com.lorrafen.ads.bid.controller.ControllerDependencies
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.clock.TimeProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BidAuction(
    di: ControllerDependencies,
    initialConfig: PreBidConfig,
    private val adType: AdType,
    private val tag: String = "[${adType.value.uppercase(Locale.ROOT)}]"
) : BaseBidManager(initialConfig) {

    private val clock: TimeProvider = di.calendar
    private val attemptRecorder: BidAttemptReporter = di.logger
    private val adapterRegistry: BidProvider = di.adapterFactory
    /**
     * The cache is handed loadBids as a callback; when BidCache calls it is decided inside
     * BidCache.
     */
    private val attemptQueue: BidCache = BidCache(adType) {
        loadBids()
    }
    /**
     * Keyed by adapter id. An entry means that adapter's request is in flight, so loadBids skips
     * it. An empty map means no auction is running.
     */
    private val loadDisposables: MutableMap<String, Disposable> = ConcurrentHashMap()
    /**
     * Consumed by the getAndSet(false) in requestBid, so only one request per session takes the
     * first-attempt path; the session subscription sets it back to true.
     */
    private val firstSessionAttempt: AtomicBoolean = AtomicBoolean(true)

    /**
     * Non-null only while a first-session request is waiting; read and cleared under
     * synchronized(this).
     */
    private var firstAttemptSubject: SingleSubject<BidManagerResult>? = null
    private var firstAttemptTimeoutDisposable: Disposable? = null

    private val configDisposable = di.sessionTracker.sessionChanges
        .flatMap { it.stateChanges }
        // session state 101 re-arms the first session attempt
        .filter { it == 101 }
        .subscribe {
            firstSessionAttempt.set(true)
        }

    /**
     * A false result from replaceBid loops back to re-read the cache, so the price comparison is
     * always made against the current bid. Example: with 1.5 cached, a 2.0 bid replaces it and the
     * 1.5 bid gets onShown; a new 1.5 bid against a cached 1.5 is discarded with onShown instead.
     */
    private fun insertBid(bid: Bid) {
        var inserted = false
        while (!inserted) {
            val oldBid = attemptQueue.getBid()
            inserted = if (oldBid == null || oldBid.price < bid.price) {
                attemptQueue.replaceBid(oldBid, bid).also { trySuccess ->
                    if (trySuccess) {
                        oldBid?.onShown()
                    }
                }
            } else {
                //Queue already has a bid with the same or higher price
                bid.onShown()
                true
            }
        }
    }

    //region Auction
    private fun startAuction() {
        // Moves the auction off the caller's thread onto the computation scheduler; nothing
        // observes its completion.
        Completable.fromAction { loadBids() }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }
    //endregion

    //region FirstSessionAttempt
    private fun finishFirstAttempt(error: String = "Empty.") {
        // Taking and clearing under the lock means that when the timeout and the auction end race,
        // only one of them delivers onSuccess; the other returns here.
        val attemptSubject = synchronized(this) {
            firstAttemptSubject.also { firstAttemptSubject = null }
        } ?: return

        // Stops a pending timer once the attempt is resolved by the auction end.
        firstAttemptTimeoutDisposable?.dispose()
        firstAttemptTimeoutDisposable = null

        createResult(error).also {
            BidManagerLog.d("$tag Finish FirstSessionAttempt: $it")
            attemptSubject.onSuccess(it)
        }
    }

    /**
     * Removes the cached bid, marks it expired and wraps it in Success; an empty cache yields Fail
     * carrying the given error.
     */
    private fun createResult(error: String = "Empty."): BidManagerResult {
        return attemptQueue.takeBid()?.let {
            it.onExpired()
            BidManagerResult.Success(it)
        } ?: BidManagerResult.Fail(error)
    }

    private fun onAuctionFinished() {
        // Runs when the last in-flight load completes; without a waiting first-session request it
        // does nothing.
        finishFirstAttempt()
    }
    //endregion

    private fun loadBids() {
        if (isDestroyed()) {
            BidManagerLog.v("$tag Auction is skipped: destroyed")
            return
        }

        if (!config.isEnabled) {
            BidManagerLog.v("$tag Auction is skipped: disabled")
            return
        }

        // Adapters with a request still in flight are filtered out, so an overlapping call only
        // adds requests for idle adapters.
        val adapters = adapterRegistry.getBids().filter {
            it.isEnabled && !loadDisposables.containsKey(it.id)
        }

        if (adapters.isEmpty()) {
            BidManagerLog.v("$tag Auction is skipped: no adapters to load")
            return
        }

        BidManagerLog.d("$tag Load bid with ${adapters.joinToString { it.id }}")

        adapters.forEach { adapter ->
            val attemptBuilder = BidAttemptDataImpl.BidAttemptDataBuilder()
                .setAdGroupName(adapter.adGroupName)
                .setAdUnitName(adapter.adUnitName)
                .setStartTimestamp(clock.currentTime)
            adapter.requestBid()
                .doOnSuccess { result ->
                    attemptBuilder.setEndTimestamp(clock.currentTime)
                    if (result is BidRequestResult.Success) {
                        val bid = result.bid
                        attemptBuilder.setCpm(bid.price)
                        // A bid below the minimum for its network is reported with an issue and
                        // released with onShown, never cached.
                        if (bid.price < config.getMinPrice(bid.network)) {
                            attemptBuilder.setIssue("min_price_limit")
                            bid.onShown()
                        } else {
                            insertBid(bid)
                        }
                    } else if (result is BidRequestResult.Fail) {
                        attemptBuilder.setIssue(result.issue)
                    }
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe {
                    // Runs after success, failure or an error swallowed by onErrorComplete, so
                    // every attempt is reported and removed. The map emptying means the auction
                    // has finished.
                    attemptRecorder.report(adType, attemptBuilder.setEndTimestamp(clock.currentTime).build())
                    loadDisposables.remove(adapter.id)
                    if (loadDisposables.isEmpty()) {
                        onAuctionFinished()
                    }
                }
                .also { disposable ->
                    synchronized(this) {
                        // Registration happens after subscribe; if destroy has already run, the
                        // request is cancelled here instead of being tracked.
                        if (!isDestroyed()) {
                            loadDisposables[adapter.id] = disposable
                        } else {
//              Destroy has been already called
                            disposable.dispose()
                        }
                    }
                }
        }
    }

    override fun requestBid(impressionId: ImpressionId): Single<out BidManagerResult> {
        BidManagerLog.i(
            """$tag Bid requested: 
                |firstSessionAttempt=${firstSessionAttempt.get()}, 
                |firstSessionAttemptEnabled=${config.firstAttemptEnabled}, 
                |$impressionId""".trimMargin()
        )

        // A cached bid is taken and marked expired before the path is chosen, so even a waiting
        // first-session request first checks what is already cached.
        return createResult().let { result ->
            val bidRequest: Single<BidManagerResult> = if (config.firstAttemptEnabled && firstSessionAttempt.getAndSet(false)) {
                // An already cached bid satisfies the first attempt immediately. Otherwise a
                // subject is returned and is resolved by the auction end or by the timer.
                if (result is BidManagerResult.Success) {
                    BidManagerLog.d("$tag Finish FirstSessionAttempt with current bid")
                    Single.just(result)
                } else {
                    BidManagerLog.v("$tag FirstSessionAttempt waiting bid: tmax=${config.firstAttemptTimeout}")
                    val attemptSubject = SingleSubject.create<BidManagerResult>()
                    synchronized(this) { firstAttemptSubject = attemptSubject }
                    // An auction that is already running will call onAuctionFinished when it ends,
                    // so a second one is only started when none is running.
                    if (loadDisposables.isEmpty()) {
                        startAuction()
                    }

                    // The timeout is in milliseconds. For example, with 3000, if no auction has
                    // ended after 3 s the caller gets Fail("Bid timeout."); an auction that ends
                    // without a bid gives Fail("Empty.") instead.
                    firstAttemptTimeoutDisposable = Completable.timer(config.firstAttemptTimeout.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            BidManagerLog.v("$tag FirstSessionAttempt timeout triggered")
                            finishFirstAttempt(error = "Bid timeout.")
                        }
                    attemptSubject
                }
            } else {
                Single.just(result)
            }

            bidRequest
                .doOnSuccess { result ->
                    BidManagerLog.i(
                        """$tag Bid request finished: 
                        |result=$result, 
                        |$impressionId""".trimMargin()
                    )
                    // Every delivered result triggers a new auction to refill the cache for the
                    // next request.
                    startAuction()
                }
        }
    }

    /**
     * Disposes in-flight loads under the same lock that loadBids uses to register them, stops
     * listening to sessions and discards any cached bid.
     */
    override fun release() {
        synchronized(this) {
            loadDisposables.entries.forEach { (_, disposable) ->
                disposable.dispose()
            }
            loadDisposables.clear()
        }
        configDisposable.dispose()
        attemptQueue.takeBid()
    }
}
