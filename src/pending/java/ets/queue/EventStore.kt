/*
 * Implements all four queue interfaces over one DAO. Events are mapped to entities and stored,
 * then sent either one at a time through the immediate path or in batches. Stored rows are deleted
 * only after the sender returns 0. Every method except observeCount is marked for worker threads.
 */
package ets.queue

import androidx.annotation.WorkerThread
import analytics.batch2.CountingEventDao
import app.analytics.ets.EtsEventSender
import com.lorrafen.analytics.ets.db.EventEntityMapper
import logging.LoggerEtsAnalytics
import nl.r_2

internal class EventStore(
    private val dao: CountingEventDao,
    private val mapper: EventEntityMapper,
    private val requestManager: EtsEventSender,
    private val logger: LoggerEtsAnalytics
) : EventWriter, ExpiredEventCleaner, EventDispatcher, EventBatchSender {

    @WorkerThread
    override fun insertEvent(event: EtsEvent): Long {
        return dao.insertEvent(mapper.toEntity(event))
    }

    @WorkerThread
    override fun triggerImmediateSend(eventId: Long): Int {
        // A send that returns 0 deletes the row. Any other result keeps the row but clears its
        // immediate flag, so a repeat call for the same id returns -1 without sending.
        val event = dao.getEventById(eventId)
        if (event.isImmediate) {
            val result = requestManager.sendEvent(event)
            if (result == 0) {
                dao.deleteEvent(event)
            } else {
                val updated = event.copy(isImmediate = false)
                dao.updateEvent(updated)
            }
            return result
        }
        logger.logVerbose("triggerImmediateSend: Can't send non immediate event")
        return -1 // Negative means not successful send
    }

    @WorkerThread
    override fun deleteExpired(timestamp: Long): Int {
        return dao.deleteEventsBefore(timestamp)
    }

    override fun observeCount(): r_2<Long> = dao.observeBatchCount()

    @WorkerThread
    override fun clearSent() {
        dao.clearImmediateFlags()
    }

    @WorkerThread
    override fun sendBatch(batchSize: Int): Int {
        val batch = dao.getEventBatch(batchSize)
        // 5 is returned when no events are left to send
        if (batch.isEmpty()) {
            return 5
        }

        val result = requestManager.sendBatch(batch)
        // Rows stay in the store whenever the batch send returns non-zero.
        if (result == 0) {
            dao.deleteEvents(batch)
        }
        // A short successful batch means no rows were left beyond it. For example, batchSize 50
        // with 12 rows sent returns 5, while a full batch of 50 returns 0.
        return if (result == 0 && batch.size < batchSize) {
            5
        } else {
            result
        }
    }

    @WorkerThread
    override fun clearFailed() {
        // Deletes every stored event, not only those that failed.
        dao.deleteAllEvents()
    }
}
