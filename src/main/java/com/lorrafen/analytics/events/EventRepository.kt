/*
 * Turns events into database rows and drives their sending, implementing all four event interfaces
 * over one DAO. Inserts go through the mapper to the DAO. Sends read rows back and pass them to
 * the EventSender. The repository then updates, reinserts or deletes those rows depending on the
 * returned status code, where 0 means success.
 */
package com.lorrafen.analytics.events

import com.lorrafen.analytics.ets.db.EventMapper
import com.lorrafen.analytics.ets.db.batch.ReactiveEventDao
import com.lorrafen.analytics.ets.db.event.EventDbo
import com.lorrafen.analytics.client.EventSender
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Observable

internal class EventRepository(
    private val dao: ReactiveEventDao,
    private val mapper: EventMapper,
    private val requestManager: EventSender,
    private val logger: TaggedLogger
) : EventStorage,
    EventDeleter,
    ImmediateEventSender,
    EventBatchSender {

    /**
     * Maps the event to its database form first; the returned Long is whatever the DAO insert
     * returns.
     */
    override fun insertEvent(event: EtsEvent): Long =
        mapper.map(event)
            .let {
                dao.insert(it)
            }

    /**
     * flushEvents and purgeEvents call different DAO operations, deleteAll and truncate, so keep
     * them distinct when changing either.
     */
    override fun flushEvents() {
        dao.deleteAll()
    }

    override fun purgeEvents() {
        dao.truncate()
    }

    /**
     * Passes the id straight to deleteBefore; the Int comes back from the DAO unchanged.
     */
    override fun deleteEvent(id: Long): Int =
        dao.deleteBefore(id)

    override fun observeEventCount(): Observable<Long> =
        dao.observeCount()

    /**
     * Returns the sender's response code for an immediate event, or -1 without sending when the
     * stored row is not flagged immediate.
     */
    override fun sendImmediateEvent(id: Long): Int =
        dao.getEvent(id)
            .let { event: EventDbo ->
                if (event.isImmediate) {
                    val responseCode = requestManager.sendSingle(event)
                    // 0 means the event was sent
                    when (responseCode) {
                        0 -> {
                            dao.update(event)
                        }
                        else -> {
                            // A failed immediate send is stored again with isImmediate cleared, so
                            // a later sendImmediateEvent for that row logs an error and returns -1
                            // instead of retrying.
                            dao.reinsert(event.copy(isImmediate = false))
                        }
                    }
                    responseCode
                } else {
                    logger.e("triggerImmediateSend: Can't send non immediate event")
                    -1
                }
            }

    override fun sendBatch(batchSize: Int): Int =
        dao.getEvents(batchSize).let { events: List<EventDbo> ->
            // 5 is returned when there is nothing to send or the batch was not full
            if (events.isEmpty()) {
                5
            } else {
                val status: Int = requestManager.sendBatch(events)

                when (status) {
                    0 -> {
                        // Rows are removed only after a 0 status; on any other status they stay
                        // stored and remain available to a later getEvents call.
                        dao.deleteEvents(events)
                    }
                    else -> {
                        // Do  nothing
                    }
                }

                // Example with batchSize 50: 50 rows sent with status 0 return 0, and 20 rows sent
                // with status 0 return 5. Any nonzero status, such as 3, is returned as is,
                // whatever the row count.
                if (status != 0 || events.size >= batchSize) {
                    status
                } else {
                    5
                }
            }
        }
}
