/*
 * Display-event counterpart of OpenAdLoggerImpl, using the same dependency set and the same build
 * pattern. Each call creates a plain event, adds commonInfo's shared properties, builds it and
 * sends it to analytics, so the four events differ only in name.
 */
package com.lorrafen.ads.controller.openad.logging

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.openad.logging.di.OpenAdLoggerDi
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class OpenAdViewLoggerImpl(di: OpenAdLoggerDi) : OpenAdViewLogger {

    private val analytics: EventConsumer = di.analytics
    private val commonInfo: CommonEventProperties = di.commonInfo

    override fun logImpression() {
        Event.PlainEventBuilder("ad_openads_impression")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logClosed() {
        Event.PlainEventBuilder("ad_openads_closed")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logViewFailed() {
        // This name uses camel case, unlike the others, so analytics queries must match it
        // exactly.
        Event.PlainEventBuilder("ad_openads_viewFailed")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }

    override fun logExpired() {
        Event.PlainEventBuilder("ad_openads_expired")
            .also(commonInfo::addProperties)
            .buildEvent()
            .send(analytics)
    }
}
