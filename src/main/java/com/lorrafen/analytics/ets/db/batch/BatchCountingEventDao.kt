/*
 * Wraps an EventDao and keeps a BatchCountController in step with its writes, so observeCount
 * reflects pending non-immediate events without querying. Single-row changes adjust the counter by
 * deltas, bulk deletes resync it from the DAO, and truncate resets it to zero. Each write happens
 * before the counter update.
 */
package com.lorrafen.analytics.ets.db.batch

import com.lorrafen.analytics.ets.db.event.EventDbo
import io.reactivex.Observable

internal class BatchCountingEventDao(
    private val dao: EventDao,
    private val batchCounter: BatchCountController
) : ReactiveEventDao {

    private fun adjustCount(diff: Int) {
        batchCounter.addCount(diff)
    }

    override fun deleteAll() {
        dao.deleteAll()
        batchCounter.sync()
    }

    override fun truncate() {
        dao.truncate()
        batchCounter.reset()
    }

    override fun deleteBefore(timestamp: Long): Int {
        val deleted = dao.deleteBefore(timestamp)
        batchCounter.sync()
        return deleted
    }

    override fun observeCount(): Observable<Long> {
        return batchCounter.observeCount()
    }

    override fun insert(event: EventDbo): Long {
        val index = dao.insert(event)

        // Immediate events are not counted.
        if (!event.isImmediate) {
            adjustCount(1)
        }

        return index
    }

    override fun update(event: EventDbo) {
        dao.update(event)
    }

    override fun getEvents(limit: Int): List<EventDbo> {
        return dao.getEvents(limit)
    }

    override fun reinsert(event: EventDbo) {
        // Reinserted rows are stored as non-immediate, so each one always adds one to the count.
        dao.reinsert(event.copy(isImmediate = false))
        adjustCount(1)
    }

    override fun deleteEvents(events: List<EventDbo>) {
        dao.deleteEvents(events)
        adjustCount(-events.size)
    }

    override fun getEvent(id: Long): EventDbo {
        return dao.getEvent(id)
    }

    override fun count(): Long {
        return dao.count()
    }

}
