/*
 * Sends a rate analytics event named after the RateEvent constant. It carries the given config
 * version as id, plus rateCount and viewCount read from storage at send time, and goes to
 * EventRegistry unless another consumer is passed.
 */
package com.lorrafen.rate.analytics

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.rate.storage.RateStorage

class RateEventLogger(
    private val settings: RateStorage,
    private val analytics: EventConsumer = EventRegistry.getInstance()
) {

    fun logEvent(
        eventName: RateEvent,
        version: String
    ) {
        Event.PlainEventBuilder(eventName.toString())
            .apply {
                // Counts are read when logging, so callers must update storage first, as
                // showRateDialog does with viewCount.
                putEnumInt(EventParam.count, settings.rateCount)
                putEnumValue(EventParam.id, version)
                putEnumInt(EventParam.viewCount, settings.viewCount)
            }
            .buildEvent()
            .send(analytics)
    }
}
