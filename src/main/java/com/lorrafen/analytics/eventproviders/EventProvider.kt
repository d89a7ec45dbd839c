/*
 * Contract for components that add data to an event while it is still being built.
 */
package com.lorrafen.analytics.eventproviders

import com.lorrafen.analytics.event.Event

interface EventProvider {

    /**
     * Enriches [Event.PlainEventBuilder].
     */
    fun enrichEvent(eventBuilder: Event.PlainEventBuilder)
}
