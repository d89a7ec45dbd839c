/*
 * Turns an event name and a string map into a plain analytics event, enriches it with consent
 * info, and sends it to the consumer.
 */
package com.lorrafen.consent.setup.logging

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

class EventLoggerImpl(
    private val analytics: EventConsumer,
    private val consentInfoProvider: EventProvider
) : EventLogger {

    override fun logEvent(eventName: String, params: Map<String, String>) {
        Event.PlainEventBuilder(eventName).apply {
            for ((key, value) in params) {
                // A parameter keyed name is dropped and every other entry is copied, so an empty
                // map leaves only what enrichment adds.
                if (key != "name") {
                    putString(key, value)
                }
            }
            consentInfoProvider.enrichEvent(this)
        }
            .buildEvent()
            .send(analytics)
    }
}
