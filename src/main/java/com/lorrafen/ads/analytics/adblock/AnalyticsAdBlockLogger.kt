/*
 * Turns each ad-block report into a plain "ad_block_detected" analytics event with no parameters,
 * sent to the EventConsumer.
 */
package com.lorrafen.ads.analytics.adblock

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

class AnalyticsAdBlockLogger(
    private val analytics: EventConsumer
) : AdBlockLogger {

    override fun onAdBlock() {
        Event.PlainEventBuilder("ad_block_detected").buildEvent().send(analytics)
    }
}
