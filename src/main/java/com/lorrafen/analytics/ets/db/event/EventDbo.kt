package com.lorrafen.analytics.ets.db.event

/**
 * Entity for data transfer to database
 */

internal data class EventDbo(
    var id: Long = 0,
    val timestamp: Long,
    val name: String,
    val payloadText: String,
    val isImmediate: Boolean
)
