package com.lorrafen.consent.ui

import g.a.p0.d_2
import g.a.y
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A gateway protecting target method from multiple invocations
 */
internal class RefreshGate {

    private val refreshing: AtomicBoolean = AtomicBoolean(false)
    private val refreshFinishedSubject: d_2<Unit> = d_2.Y0()

    fun awaitRefresh(): y<Unit> {
        // Callers arriving mid-refresh are served from refreshFinishedSubject, which finishRefresh
        // signals.
        return if (refreshing.get()) {
            refreshFinishedSubject.L()
        } else {
            y.y(Unit)
        }
    }

    fun finishRefresh() {
        // The flag is cleared before emitting, so a listener reacting to the signal can start a
        // new refresh.
        refreshing.set(false)
        refreshFinishedSubject.onNext(Unit)
    }

    fun tryStartRefresh(): Boolean {
        // Only one caller wins while no refresh is running.
        return refreshing.compareAndSet(false, true)
    }
}
