/*
 * Defines the storage operations that the counting wrapper delegates to for reading, counting,
 * writing and deleting event rows.
 */
package com.lorrafen.analytics.ets.db.batch

import com.lorrafen.analytics.ets.db.event.EventDbo

internal interface EventDao {

    fun getEvent(id: Long): EventDbo

    fun getEvents(limit: Int): List<EventDbo>

    fun count(): Long

    fun insert(event: EventDbo): Long

    fun reinsert(event: EventDbo)

    fun deleteEvents(events: List<EventDbo>)

    fun update(event: EventDbo)

    fun deleteBefore(timestamp: Long): Int

    fun truncate()

    fun deleteAll()
}
