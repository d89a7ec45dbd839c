/*
 * Sums ad impression revenue in persisted preferences and reports the sum through RevenueLogger at
 * most once per 24 hours. Every value from revenueObservable is added to the stored total under
 * the lock. Session state changes are flattened from every session, and state 101 triggers
 * sendDailyRevenue, which reads, clears and restamps under the same lock, then logs the sum if it
 * is nonzero. The send time is seeded at construction, so the first send needs a full day after
 * that.
 */
package com.lorrafen.ads.analytics.revenue

import android.content.Context
import com.lorrafen.ads.analytics.log.AdsAnalyticsLogger
import com.lorrafen.clock.TimeProvider
import com.lorrafen.extensions.isDebuggable
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import java.util.concurrent.locks.ReentrantLock

internal class RevenueSender(
    settings: RevenueSettings,
    sessionTracker: SessionManager,
    revenueObservable: Observable<Double>,
    private val context: Context,
    private val calendar: TimeProvider,
    private val logger: RevenueLogger
) {

    private val sentTimePref = settings.sentTime
    private val revenuePref = settings.revenue

    /**
     * Guards the read-modify-write of the revenue preference against a concurrent read-and-clear.
     */
    private val lock = ReentrantLock()

    init {
        // Without this seed, an unset time would not start the 24-hour window at first
        // construction.
        if (!sentTimePref.isSet()) {
            sentTimePref.set(calendar.currentTime)
        }

        sessionTracker.sessionChanges
            .flatMap {
                getSessionTrigger(it)
            }
            .filter {
                isSessionStart(it)
            }
            .subscribe {
                onSessionStart(it)
            }

        revenueObservable.subscribe {
            onRevenueChanged(it)
        }
    }

    private fun getSessionTrigger(session: SessionView): Observable<Int> =
        session.stateChanges

    private fun isSessionStart(state: Int): Boolean =
        state == 101

    private fun onSessionStart(state: Int) {
        sendDailyRevenue()
    }

    private fun onRevenueChanged(revenue: Double) {
        addRevenue(revenue)
    }

    /**
     * Revenue will be sent on session start as one EVENT only once per 24 hours
     */
    private fun sendDailyRevenue() {
        val now = calendar.currentTime
        val sentTime = sentTimePref.get()
        // The window is 86,400,000 ms; sent at 1,000 and now 86,400,999 still returns, and one
        // millisecond later it passes.
        if ((now - sentTime) < 24 * 60 * 60 * 1000) {
            return
        }

        lock.lock()
        val revenue = revenuePref.get()
        // Clearing and restamping happen together under the lock, so revenue added afterwards
        // counts toward the next window.
        revenuePref.delete()
        sentTimePref.set(calendar.currentTime)
        lock.unlock()
        // A zero sum still restarts the window but sends no event.
        if (revenue == 0.0) {
            return
        }
        logger.logRevenue(revenue)
    }

    private fun addRevenue(value: Double) {
        lock.lock()
        if (context.isDebuggable) {
            AdsAnalyticsLogger.logInfo("[REVENUE] impression revenue $value")
        }
        revenuePref.set(revenuePref.get() + value)
        if (context.isDebuggable) {
            AdsAnalyticsLogger.logInfo("[REVENUE] total revenue ${revenuePref.get()}")
        }
        lock.unlock()
    }
}
