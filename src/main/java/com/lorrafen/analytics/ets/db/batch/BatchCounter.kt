/*
 * Keeps an in-memory, observable count of pending events. The count is seeded from the DAO's count
 * on a background scheduler at construction, then adjusted by deltas or reset. The mutating
 * methods are synchronized, so a delta and a sync cannot interleave. Because the count is backed
 * by a BehaviorSubject, subscribers to observeCount receive the latest value at once.
 */
package com.lorrafen.analytics.ets.db.batch

import com.lorrafen.analytics.module.EtsTrackerModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Component for storing count of events that waiting for send
 */

internal class BatchCounter(
    private val dao: EventDao,
    initialSyncScheduler: Scheduler = Schedulers.io()
) : BatchCountController {

    /**
     * Starts at 0, so value is never null when addCount reads it before the first sync finishes.
     */
    private val count: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    init {
        Completable.fromAction { syncInitial(this) }
            .subscribeOn(initialSyncScheduler)
            .subscribe()
    }

    private fun syncInitial(counter: BatchCounter) {
        counter.sync()
    }

    @Synchronized
    override fun sync() {
        val newCount = dao.count()
        count.onNext(newCount)

        EtsTrackerModule.logFine("[BatchCount] sync, new value: $newCount")
    }

    @Synchronized
    override fun addCount(diff: Int) {
        val currentCount = count.value!!
        val newCount = currentCount + diff

        if (newCount >= 0) {
            EtsTrackerModule.logFine("[BatchCount] onEventCountChanged, diff: $diff, new value: $newCount")
            count.onNext(newCount)
        } else {
            // Force sync db count if new value is negative
            EtsTrackerModule.logWarning("[BatchCount] onEventCountChanged, new value is negative, force sync requested")
            // For example, a count of 2 with a diff of -3 gives -1, so the true count is reread
            // from the DAO instead of storing a negative.
            sync()
        }
    }

    override fun observeCount(): Observable<Long> {
        return count
    }

    @Synchronized
    override fun reset() {
        count.onNext(0L)
        EtsTrackerModule.logFine("[BatchCount] reset")
    }
}
