/*
 * Runs onIntervalEnd then onIntervalStart on the main thread at a fixed period, and can be paused
 * so that resuming waits out only what was left of the interrupted interval. start() fires
 * onIntervalStart at once and schedules ticks after remainingDelayMillis; stop() cancels them and
 * recomputes that delay from elapsed realtime.
 */
package com.lorrafen.battery.timer

import android.os.SystemClock

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class IntervalTimer(
    private val intervalMillis: Long,
    private var remainingDelayMillis: Long = intervalMillis,
    private val onIntervalStart: () -> Unit,
    private val onIntervalEnd: () -> Unit
) : Stoppable {

    private val isRunning: AtomicBoolean = AtomicBoolean(false)

    private var subscription = SerialDisposable()
    private var lastStartMillis: Long = 0L

    /**
     * Start timer. Timer will tick in specified interval.
     */
    fun start() {
        // A second start while running does nothing; stop uses the reverse swap.
        if (!isRunning.compareAndSet(false, true)) return

        lastStartMillis = SystemClock.elapsedRealtime()
        onIntervalStart()

        subscription.set(
            Observable.interval(remainingDelayMillis, intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    onTimerTick(it)
                }
                .subscribe()
        )
    }

    /**
     * Stop timer. Next start will wait for the time remaining in the current interval.
     */
    override fun stop() {
        if (!isRunning.compareAndSet(true, false)) return

        subscription.set(null)

        val diffMillis = SystemClock.elapsedRealtime() - lastStartMillis
        remainingDelayMillis = if (diffMillis >= remainingDelayMillis) {
            // Past the first tick, this keeps the position within the current period: interval 60
            // 000, remaining 20 000 and elapsed 95 000 give 60 000 - (75 000 % 60 000) = 45 000.
            intervalMillis - ((diffMillis - remainingDelayMillis) % intervalMillis)
        } else {
            remainingDelayMillis - diffMillis
        }
    }

    private fun onTimerTick(time: Long) {
        runIntervalCallbacks()
    }

    private fun runIntervalCallbacks() {
        onIntervalEnd()
        onIntervalStart()
    }
}
