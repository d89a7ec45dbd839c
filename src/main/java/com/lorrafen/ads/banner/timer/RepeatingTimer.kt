/*
 * Calls onTick on the main thread every periodMillis while running. Pausing keeps the phase, so a
 * later start waits only for the rest of the current period. remainingMillis starts at 0, so the
 * first start ticks immediately. start and stop toggle the running flag with compareAndSet, which
 * ignores repeated calls in the same direction.
 */
package com.lorrafen.ads.banner.timer

import android.os.SystemClock
import com.lorrafen.ads.banner.log.BannerLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class RepeatingTimer(
    private val tag: String,
    private val periodMillis: Long,
    private val onTick: () -> Unit
) : Timer {

    private val running = AtomicBoolean(false)
    private val disposable = SerialDisposable()

    private var startTimeMillis = 0L
    private var remainingMillis = 0L
    private var completed = false

    override fun isCompleted(): Boolean {
        return completed
    }

    override fun start() {
        if (!running.compareAndSet(false, true)) {
            BannerLogger.logFine("$tag start skipped, already started")
            return
        }
        startTimeMillis = SystemClock.elapsedRealtime()
        BannerLogger.logFine("$tag started, $remainingMillis" + "ms left")
        // The first tick comes after remainingMillis, and later ticks come every periodMillis.
        disposable.set(
            Observable.interval(remainingMillis, periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    tick()
                }
        )
    }

    override fun stop() {
        if (!running.compareAndSet(true, false)) {
            BannerLogger.logFine("$tag stop skipped, already stopped")
            return
        }

        disposable.set(null)
        // Worked case: period 1000, remaining 0, elapsed 2500. Ticks occurred at 0, 1000 and 2000,
        // the next was due at 3000, and 1000 - (2500 % 1000) keeps 500.
        val elapsed = SystemClock.elapsedRealtime() - startTimeMillis
        // Keep the tick phase: time left until the next tick after the elapsed run
        remainingMillis = if (elapsed >= remainingMillis) {
            (periodMillis - ((elapsed - remainingMillis) % periodMillis))
        } else {
            // Stopped before the first pending tick: with 300 left and 100 elapsed, the next start
            // waits 200.
            remainingMillis - elapsed
        }

        BannerLogger.logFine("$tag stopped, $elapsed" + "ms elapsed, $remainingMillis" + "ms left")
    }

    private fun tick() {
        BannerLogger.logFine("$tag tick")
        onTick()
    }
}
