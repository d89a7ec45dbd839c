/*
 * A pausable countdown that calls onComplete once, on the main thread, after remainingMillis of
 * total running time. start schedules an Rx timer for the time left, and stop cancels it and
 * subtracts the time that ran, so a later start resumes the countdown. For example, with 5000 ms,
 * running 2000 ms and then stopping leaves 3000, and the next start fires after 3000. Once
 * completed, both start and stop are ignored.
 */
package com.lorrafen.ads.banner.timer

import android.os.SystemClock
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class OneTimeTimer(
    private var remainingMillis: Long,
    private val log: TaggedLogger,
    private val onComplete: () -> Unit
) : Timer {

    private val started = AtomicBoolean(false)
    private val completed = AtomicBoolean(false)
    private val disposable = SerialDisposable()
    private var startTime: Long = 0L

    override fun isCompleted() = completed.get()

    override fun start() {
        when {
            completed.get() -> {
                log.logFine("[OneTimeTimer] start skipped, already completed")
                return
            }
            // compareAndSet lets only one caller move from stopped to running, so at most one
            // pending timer exists at a time.
            !started.compareAndSet(false, true) -> {
                log.logFine("[OneTimeTimer] start skipped, already started")
                return
            }
        }

        startTime = SystemClock.elapsedRealtime()
        log.logFine("[OneTimeTimer] started, $remainingMillis" + "ms left")
        disposable.set(
            Completable.timer(remainingMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    complete()
                }
        )
    }

    override fun stop() {
        when {
            completed.get() -> {
                log.logFine("[OneTimeTimer] stop skipped, already completed")
                return
            }
            !started.compareAndSet(true, false) -> {
                log.logFine("[OneTimeTimer] stop skipped, already stopped")
                return
            }
        }

        // Disposing the pending timer here keeps complete from running after a stop.
        disposable.set(null)
        val elapsed = SystemClock.elapsedRealtime() - startTime
        remainingMillis -= elapsed
        log.logFine("[OneTimeTimer] stopped, $elapsed" + "ms elapsed, $remainingMillis" + "ms left")
    }

    private fun complete() {
        log.logFine("[OneTimeTimer] completed")
        // started is cleared before onComplete runs, so the callback sees the timer as neither
        // running nor pending.
        started.set(false)
        completed.set(true)
        onComplete()
    }
}
