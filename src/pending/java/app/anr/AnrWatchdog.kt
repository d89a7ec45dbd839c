/*
 * Watches the main thread for stalls as an Rx source. Subscribing starts a stream built from
 * mainThreadPingFrequencyMs, and each item of that stream posts a runnable to the main looper,
 * which pushes a ping into pingSubject. The ping stream passes through an operator given
 * anrThresholdMs, and each item it lets through becomes an AnrReport of the main thread's stack,
 * which is logged and emitted. Both subscriptions sit in one CompositeDisposable, and the emitter
 * disposes them through this object.
 */
package app.anr

import ads.core.AdsLogger
import android.os.Debug
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import nl.BackpressureStrategy
import nl.Observable
import nl.ObservableEmitter
import nl.ObservableOnSubscribe
import pm.d_2
import ql.CompositeDisposable
import ql.Disposable

/**
 * Pings the main thread at a fixed rate and emits an [AnrReport] with the
 * main thread's stack trace when the ping stream signals a stall.
 */
class AnrWatchdog(
    private val anrThresholdMs: Long = 5000,
    private val mainThreadPingFrequencyMs: Long = 500,
) : ObservableOnSubscribe<AnrReport>, Disposable {

    private val pingSubject = d_2.create<Unit>()
    private val disposables = CompositeDisposable()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The same runnable instance is posted on every tick.
     */
    private val pingRunnable = Runnable { pingMainThread() }

    private fun scheduleAnrCheck(emitter: ObservableEmitter<AnrReport>) {
        // When a debugger is attached or awaited, nothing is scheduled, so the emitter never
        // receives a report while a debugger is involved.
        val isDebuggerConnected = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
        if (!isDebuggerConnected) {
            disposables.c(
                Observable.Z(
                    mainThreadPingFrequencyMs,
                    TimeUnit.MILLISECONDS,
                )
                    .w0(::postPingToMainThread)
            )
            disposables.c(
                pingSubject.toFlowable(BackpressureStrategy.MISSING)
                    .j(
                        anrThresholdMs,
                        TimeUnit.MILLISECONDS,
                    )
                    .map(::captureMainThreadStack)
                    .P { anr ->
                        emitAnr(emitter, anr)
                    }
            )
        }
    }

    /**
     * The tick value is ignored; only the post to the main looper matters.
     */
    private fun postPingToMainThread(l: Long) {
        mainHandler.post(pingRunnable)
    }

    private fun captureMainThreadStack(ping: Unit): AnrReport {
        // The stack comes from the main looper's thread at the moment this runs, not from the
        // thread running this code.
        val stackTraces = Looper.getMainLooper().thread.stackTrace
        // The duration stored is the configured threshold, not a measured stall length.
        return AnrReport(anrThresholdMs, stackTraces)
    }

    private fun emitAnr(
        emitter: ObservableEmitter<AnrReport>,
        report: AnrReport
    ) {
        AdsLogger.instance.log("ANR Detected: $report")
        emitter.onNext(report)
    }

    private fun pingMainThread() {
        pingSubject.onNext(Unit)
    }

    override fun subscribe(emitter: ObservableEmitter<AnrReport>) {
        // Disposing the emitter disposes this watchdog, and with it both scheduled subscriptions.
        emitter.setDisposable(this)
        scheduleAnrCheck(emitter)
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed()
}
