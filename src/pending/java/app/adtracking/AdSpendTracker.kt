/*
 * Implements AdSpendListener by sending one parameterless named event through the EventConsumer
 * given at construction; the three methods differ only in the event name.
 */
package app.adtracking

import app.analytics.events.Event
import app.analytics2.EventConsumer

class AdSpendTracker(
    private val analytics: EventConsumer
) : AdSpendListener {

    override fun logAdSpent30Minutes() {
        Event.NamedEventBuilder("ad_spent30mins".toString())
            .build()
            .send(analytics)
    }

    override fun logAdSpent60Minutes() {
        Event.NamedEventBuilder("ad_spent60mins".toString())
            .build()
            .send(analytics)
    }

    override fun logAdSpent120Minutes() {
        Event.NamedEventBuilder("ad_spent120mins".toString())
            .build()
            .send(analytics)
    }
}
