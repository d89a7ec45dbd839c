/*
 * Runs a repeating tick callback on the Android main thread at a fixed interval and can be paused
 * and resumed without losing its phase. start subscribes an Rx interval whose first delay is the
 * saved remainder. stop cancels that subscription and works out how long is left until the next
 * tick would have fired, so a later start keeps the original spacing.
 */
package app.timer

import android.os.SystemClock
import app.log.TimerLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Timer for observing time intervals.
 *
 * @param tag String [tag] used to denote timer purpose
 *            and use as prefix in logs
 * @param intervalMillis Time interval between notifications
 * @param onTick Callback on interval
 */
internal class IntervalTimer(
    private val tag: String,
    private val intervalMillis: Long,
    private val onTick: () -> Unit
) : TimerControl {

    /**
     * Makes start and stop idempotent: each flips the flag atomically and logs and returns if it
     * was already in the wanted state.
     */
    private val running: AtomicBoolean = AtomicBoolean(false)

    private val disposable: SerialDisposable = SerialDisposable()

    /**
     * Delay before the next tick. It is 0 until the first stop, so the first start ticks at once.
     */
    private var remainingMs: Long = 0L
    private var startTime: Long = 0L

    private fun tick() {
        TimerLog.debug("$tag tick")
        onTick()
    }

    /** @inheritDoc */
    override fun start() {
        if (!running.compareAndSet(false, true)) {
            TimerLog.debug("$tag start skipped, already started")
            return
        }
        startTime = SystemClock.elapsedRealtime()

        TimerLog.debug("$tag started, ${remainingMs}ms left")
        // SerialDisposable.set disposes any earlier subscription, so only one interval stream is
        // ever live.
        disposable.set(
            Observable
                .interval(remainingMs, intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick() }
        )
    }

    /** @inheritDoc */
    override fun stop() {
        if (!running.compareAndSet(true, false)) {
            TimerLog.debug("$tag stop skipped, already stopped")
            return
        }
        disposable.set(null)
        val elapsed = SystemClock.elapsedRealtime() - startTime
        // With interval 1000, remainder 300 and 1750 ms elapsed, ticks fell at 300 and 1300, so
        // 1000 - (1450 % 1000) = 550 ms remain. With only 100 ms elapsed the result is 300 - 100 =
        // 200. intervalMillis must be positive, because the modulo throws ArithmeticException at
        // zero.
        remainingMs = if (elapsed >= remainingMs) {
            intervalMillis - ((elapsed - remainingMs) % intervalMillis)
        } else {
            remainingMs - elapsed
        }
        TimerLog.debug("$tag stopped, ${elapsed}ms elapsed, ${remainingMs}ms left")
    }
}
