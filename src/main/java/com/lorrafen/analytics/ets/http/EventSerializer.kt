/*
 * Builds JSON text from events by string templating: each event becomes an object of name,
 * timestamp and raw payload, and a list becomes an array, with an empty list giving "[]".
 */
package com.lorrafen.analytics.ets.http

import com.lorrafen.analytics.ets.db.event.EventDbo

internal class EventSerializer {

    fun serialize(event: EventDbo): String = serializeEvent(event)

    fun serializeAll(events: List<EventDbo>): String = events
        .joinToString(",", "[", "]") { serializeEvent(it) }

    private fun serializeEvent(event: EventDbo): String {
        return """{"tname":"${event.name}","ttime":${event.timestamp},"payload":${event.payloadText}}"""
    }

}
