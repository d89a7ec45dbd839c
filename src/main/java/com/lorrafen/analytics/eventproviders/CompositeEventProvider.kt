/*
 * Passes one event builder to every provider in the set, each changing the same builder in the
 * set's iteration order.
 */
package com.lorrafen.analytics.eventproviders

import com.lorrafen.analytics.event.Event

internal class CompositeEventProvider(
    private val providers: Set<EventProvider>
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        for (eventProvider in providers) {
            eventProvider.enrichEvent(eventBuilder)
        }
    }
}
