package com.lorrafen.ads.analytics.filter

/**
 * Both methods key only on the event name; no other event data reaches the filter.
 */
internal interface EventFilter {

    /**
     * Checks if the event is allowed.
     */
    fun isAllowed(eventName: String): Boolean

    /**
     * Tracks the event.
     */
    fun track(eventName: String)
}
