/*
 * Lets only one refresh run at a time while other callers wait for it to end. A caller that wins
 * tryStartRefresh must call finishRefresh when done, and waiters subscribe through awaitRefresh.
 */
package com.lorrafen.consent.ui

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A gateway protecting target method from multiple invocations
 */
internal class RefreshGate {

    private val refreshing: AtomicBoolean = AtomicBoolean(false)
    private val refreshFinishedSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Emits at once if no refresh is running at subscription time; otherwise it waits for the next
     * finishRefresh.
     */
    fun awaitRefresh(): Single<Unit> {
        return refreshFinishedSubject
            .mergeWith(Observable.defer<Unit> {
                if (refreshing.get()) Observable.empty<Unit>() else Observable.just(Unit)
            })
            .firstOrError()
    }

    fun finishRefresh() {
        // The flag is cleared before the signal, so a later subscriber sees the gate idle.
        refreshing.set(false)
        refreshFinishedSubject.onNext(Unit)
    }

    fun tryStartRefresh(): Boolean {
        return refreshing.compareAndSet(false, true)
    }
}
