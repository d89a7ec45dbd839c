package com.lorrafen.analytics

import android.os.Bundle
import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventImpl
import com.lorrafen.analytics.event.EventInfoImpl
import com.lorrafen.analytics.event.RevenueEventImpl

/**
 * Joins the queue of app.analytics2.AnalyticsManager (AnalyticsPlugin and the app.* callers send
 * there) to the registry that AnalyticsManager consumes: each event goes on as the same kind of
 * com.lorrafen.analytics event.
 */
internal class AppEventForwarder(
    private val registry: EventConsumer
) : app.analytics2.EventConsumer {

    override fun consume(event: app.analytics.events.Event) {
        val data = Bundle(event.data)
        val forwarded: Event = when (event) {
            is app.analytics.events.CustomEvent -> CustomEvent(
                EventImpl(event.name, data),
                EventInfoImpl(event.services, event.adjustToken, event.gdprEvent, false, event.immediate)
            )
            is app.analytics.events.RevenueEvent ->
                RevenueEventImpl(event.name, data, event.revenue, event.currency)
            else -> EventImpl(event.name, data)
        }
        registry.consume(forwarded)
    }
}
