/*
 * Keeps at most one bid for an ad type and drops it once timeoutMillis, ten minutes by default,
 * passes on the handler. replaceBid stores a new bid only if the current one is still the expected
 * one, and on success it restarts the expiry timer. takeBid clears the bid and cancels the timer.
 * When the timer fires, the bid is taken and onBidExpired runs on the handler's thread.
 */
package com.lorrafen.ads.prebid.cache

import android.os.Handler
import android.os.Looper
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import java.util.concurrent.atomic.AtomicReference

class BidCache(
    private val adType: AdType,
    private val timeoutMillis: Long = 10 * 60_000L,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onBidExpired: () -> Unit
) {
    private val bid = AtomicReference<Bid?>()

    /**
     * A single shared Runnable is used so that removeCallbacks cancels exactly the expiry posted
     * earlier.
     */
    private val expiryRunnable = Runnable {
        onExpired()
    }

    private fun cancelExpiry() {
        handler.removeCallbacks(expiryRunnable)
    }

    private fun onExpired() {
        BidManagerLog.logConfig("$adType bid expired: $bid")
        takeBid()
        onBidExpired()
    }

    private fun resetExpiry() {
        cancelExpiry()
        scheduleExpiry()
    }

    private fun scheduleExpiry() {
        handler.postDelayed(expiryRunnable, timeoutMillis)
    }

    fun replaceBid(expected: Bid?, newBid: Bid): Boolean {
        return bid.compareAndSet(expected, newBid).also { result ->
            if (result) {
                BidManagerLog.logConfig("$adType bid added to cache: $bid")
                resetExpiry()
            } else {
                BidManagerLog.logFine("$adType bid add to cache skipped, old bid not as expected")
            }
        }
    }

    fun getBid(): Bid? = bid.get()

    fun takeBid(): Bid? {
        cancelExpiry()
        return bid.getAndSet(null)
    }
}
