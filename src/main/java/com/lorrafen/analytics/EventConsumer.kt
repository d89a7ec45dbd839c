/*
 * Receives events one at a time. AnalyticsManager and EventRegistry implement it.
 */
package com.lorrafen.analytics

import com.lorrafen.analytics.event.Event

interface EventConsumer {
    fun consume(event: Event)
}
