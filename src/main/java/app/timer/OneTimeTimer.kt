/*
 * Fires a completion callback once, on the Android main thread, after a set time, and can be
 * paused without losing the time already spent. start schedules an Rx timer for the remaining time
 * and records the start moment. stop cancels the timer and subtracts the elapsed time. complete
 * marks the timer finished, after which both start and stop only log and return.
 */
package app.timer

import android.os.SystemClock
import app.log.Logger2
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A timer that makes a single shot, and never repeats itself.
 *
 * @param intervalMillis Time until completion
 */
internal class OneTimeTimer(
    intervalMillis: Long,
    private val log: Logger2,
    private val onComplete: () -> Unit
) : TimerControl {

    private val started: AtomicBoolean = AtomicBoolean(false)

    /**
     * Terminal flag with no reset: once set, every later start or stop returns early.
     */
    private val completed: AtomicBoolean = AtomicBoolean(false)

    private val disposable: SerialDisposable = SerialDisposable()

    /**
     * Begins at the full interval and shrinks by the elapsed time on each stop.
     */
    private var remainingMs = intervalMillis
    private var startTime: Long = 0L

    private fun complete() {
        log.debug("[OneTimeTimer] completed")
        started.set(false)
        completed.set(true)
        onComplete()
    }

    /** @inheritDoc */
    override fun start() {
        // Checked before the started flag so that a finished timer is never rescheduled.
        if (completed.get()) {
            log.debug("[OneTimeTimer] start skipped, already completed")
            return
        }
        if (!started.compareAndSet(false, true)) {
            log.debug("[OneTimeTimer] start skipped, already started")
            return
        }
        startTime = SystemClock.elapsedRealtime()

        log.debug("[OneTimeTimer] started, ${remainingMs}ms left")
        disposable.set(
            Completable
                .timer(remainingMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { complete() }
        )
    }

    /** @inheritDoc */
    override fun stop() {
        if (completed.get()) {
            log.debug("[OneTimeTimer] stop skipped, already completed")
            return
        }
        if (!started.compareAndSet(true, false)) {
            log.debug("[OneTimeTimer] stop skipped, already stopped")
            return
        }
        disposable.set(null)
        val elapsed = SystemClock.elapsedRealtime() - startTime
        // With a 5000 ms interval stopped after 1200 ms, 3800 ms remain, and the next start
        // schedules exactly that.
        remainingMs -= elapsed
        log.debug("[OneTimeTimer] stopped, ${elapsed}ms elapsed, ${remainingMs}ms left")
    }
}
