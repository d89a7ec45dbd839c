/*
 * Reports one finished waterfall as a single analytics event. The event carries the impression id,
 * this reporter's ad type, and the attempt list as a JSON string.
 */
package com.lorrafen.ads.analytics.waterfall2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.waterfall.WaterfallData

/**
 * Sending waterfall data using analytics.
 */
internal class WaterfallEventReporter(
    private val adType: AdType,
    private val analytics: EventConsumer
) : WaterfallReporter {

    /**
     * Report about waterfall.
     */
    override fun report(impressionId: ImpressionId, waterfallData: WaterfallData) {
        Event.PlainEventBuilder("ad_attempt_waterfall")
            .apply {
                impressionId.enrichEvent(this)
                putString("ad_type", adType)
                // The attempts are embedded as one serialized string value, not as nested event
                // fields.
                putString("waterfall", WaterfallJson.toJson(waterfallData))
            }
            .buildEvent()
            .send(analytics)
    }

}
