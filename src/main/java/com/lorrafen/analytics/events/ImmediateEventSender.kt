package com.lorrafen.analytics.events

internal interface ImmediateEventSender {

    fun flushEvents()

    /**
     * Returns the sender's response code, or -1 for a non-immediate event.
     */
    fun sendImmediateEvent(id: Long): Int
}
