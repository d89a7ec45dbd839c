/*
 * Reports an ignored tap on the close area as the analytics event "ad_close_click_ignored". Each
 * call builds a fresh plain event, lets the orientation provider and then the safety info add
 * their fields, and sends it to the event consumer.
 */
package com.lorrafen.ads.safety.adtracker.closeclick

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.ads.safety.info.SafetyInfo

internal class CloseClickIgnoredLoggerImpl(
    private val analytics: EventConsumer,
    private val orientationInfoProvider: EventProvider,
    private val safetyInfo: SafetyInfo
) : CloseClickIgnoredLogger {

    override fun logIgnored() {
        Event.PlainEventBuilder("ad_close_click_ignored")
            .apply {
                orientationInfoProvider.enrichEvent(this)
                safetyInfo.enrichEvent(this)
            }
            .buildEvent()
            .send(analytics)
    }
}
