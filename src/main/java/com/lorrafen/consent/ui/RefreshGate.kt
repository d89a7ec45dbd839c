package com.lorrafen.consent.ui

import io.reactivex.subjects.PublishSubject
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A gateway protecting target method from multiple invocations
 */
internal class RefreshGate {

    private val refreshing: AtomicBoolean = AtomicBoolean(false)
    private val refreshFinishedSubject: PublishSubject<Unit> = PublishSubject.create()

    fun awaitRefresh(): Single<Unit> {
        // Callers arriving mid-refresh are served from refreshFinishedSubject, which finishRefresh
        // signals.
        return if (refreshing.get()) {
            refreshFinishedSubject.firstOrError()
        } else {
            Single.just(Unit)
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
