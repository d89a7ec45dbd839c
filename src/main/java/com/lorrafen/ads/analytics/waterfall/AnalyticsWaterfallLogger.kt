/*
 * Turns a group into an "ab_waterfall" analytics event that carries the group under the "type"
 * key.
 */
package com.lorrafen.ads.analytics.waterfall

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class AnalyticsWaterfallLogger(
    private val analytics: EventConsumer
): WaterfallLogger {

    override fun send(group: String) {
        Event.PlainEventBuilder("ab_waterfall")
            .putString("type", group)
            .buildEvent()
            .send(analytics)
    }
}
