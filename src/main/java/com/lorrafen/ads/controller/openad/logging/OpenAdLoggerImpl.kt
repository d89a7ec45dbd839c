/*
 * Sends open-ad loading events to the analytics consumer taken from the logger dependency set.
 * Each method builds a plain event with a fixed name, lets commonInfo add its shared properties,
 * then builds the event and sends it. The methods share no state beyond the two references read at
 * construction.
 */
package com.lorrafen.ads.controller.openad.logging

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.openad.logging.di.OpenAdLoggerDi
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class OpenAdLoggerImpl(di: OpenAdLoggerDi) : OpenAdLogger {

    /**
     * Both references are read once when the logger is constructed.
     */
    private val analytics: EventConsumer = di.analytics
    private val commonInfo: CommonEventProperties = di.commonInfo

    override fun logRequest() {
        Event.PlainEventBuilder("ad_openads_request")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logCached() {
        Event.PlainEventBuilder("ad_openads_cached")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logNeeded() {
        Event.PlainEventBuilder("ad_openads_needed")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logFailed() {
        Event.PlainEventBuilder("ad_openads_failed")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logNeededFailed() {
        Event.PlainEventBuilder("ad_openads_needed_failed")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }
}
