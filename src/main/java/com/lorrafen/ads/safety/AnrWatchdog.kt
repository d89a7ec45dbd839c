/*
 * Signals a possible ANR when the main thread stops running frame callbacks. Once a second a frame
 * callback is posted on the main thread, and each frame pushes its time into ticks. debounce emits
 * only after timeoutSeconds pass with no tick; that emission is logged and sent to the subscriber
 * as Unit. Disposing the emitter disposes both subscriptions through this object.
 */
package com.lorrafen.ads.safety

import android.os.Debug
import android.view.Choreographer
import com.lorrafen.ads.logging.AdsLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * ANR Watchdog to detect possible ANRs.
 *
 * Timeouts on every frame with default [5] seconds timeout
 */
internal class AnrWatchdog(
    private val timeoutSeconds: Long = 5
) : ObservableOnSubscribe<Unit>, Disposable {

    private val ticks = PublishSubject.create<Long>()
    private val disposables = CompositeDisposable()
    private val frameCallback = Choreographer.FrameCallback(::onFrame)

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        emitter.setDisposable(this)
        watch(emitter)
    }

    private fun watch(emitter: ObservableEmitter<Unit>) {
        // With a debugger attached nothing is scheduled, so a paused main thread raises no ANR.
        if (Debug.isDebuggerConnected()) return

        Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::postFrame)
            .run {
                disposables.add(this)
            }
        // With the default of 5 seconds, ticks at 1s and 2s followed by a stall emit at 7s; each
        // new stall emits again.
        ticks
            .toFlowable(BackpressureStrategy.MISSING)
            .debounce(timeoutSeconds, TimeUnit.SECONDS)
            .subscribe { emitAnr(emitter, it) }
            .run {
                disposables.add(this)
            }
    }

    private fun postFrame(@Suppress("UNUSED_PARAMETER") l: Long) {
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /**
     * This runs on the debounce's computation scheduler, not on the main thread.
     */
    private fun emitAnr(emitter: ObservableEmitter<Unit>, @Suppress("UNUSED_PARAMETER") l: Long) {
        AdsLogger.logSevere("ANR Detected")
        emitter.onNext(Unit)
    }

    private fun onFrame(frameTimeNanos: Long) {
        ticks.onNext(frameTimeNanos)
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }
}
