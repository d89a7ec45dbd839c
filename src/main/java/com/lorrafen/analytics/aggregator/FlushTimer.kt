/*
 * Runs a periodic tick that calls the listener's flush, guarded by synchronized start, stop and
 * interval update. The running flag and the subscription are set together in startTimer and
 * cleared together in stop. This lets updateInterval dispose the subscription whenever running is
 * true.
 */
package com.lorrafen.analytics.aggregator

import com.lorrafen.analytics.log.AnalyticsLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FlushTimer constructor(private val listener: FlushListener) {

    private var timerSubscription: Disposable? = null
    private var running: Boolean = false

    var interval: Int = 0
        private set

    private fun onTick(l: Long) {
        listener.flush()
    }

    @Synchronized
    fun updateInterval(newInterval: Int) {
        // Restarting resets the schedule, e.g. going from 60 to 30 seconds makes the next flush
        // come 30 seconds after this call, not after the last tick. When the timer is stopped, the
        // new value is not stored.
        if (running && interval != newInterval) {
            AnalyticsLogger.instance.logFine("[Aggregator] Restarting timer with interval ${newInterval}s")
            interval = newInterval
            timerSubscription!!.dispose()
            startTimer()
        }
    }

    @Synchronized
    fun start(newInterval: Int) {
        // A second start while running keeps the current interval and ignores the new one.
        if (!running) {
            AnalyticsLogger.instance.logFine("[Aggregator] Start timer with interval ${newInterval}s")
            interval = newInterval
            startTimer()
        }
    }

    /**
     * Called only from synchronized methods. Observable.interval emits a tick every given
     * number of seconds on a thread of its own, so the periodic timer holds no io thread.
     */
    private fun startTimer() {
        running = true
        timerSubscription =
            Observable.interval(interval.toLong(), interval.toLong(), TimeUnit.SECONDS, Schedulers.newThread())
                .subscribe(this::onTick)
    }

    @Synchronized
    fun stop() {
        AnalyticsLogger.instance.logFine("[Aggregator] Stop timer")
        running = false
        timerSubscription?.dispose()
        timerSubscription = null
    }
}
