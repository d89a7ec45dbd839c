/*
 * Reports each detected screenshot to the analytics consumer as a parameterless
 * ad_screenshot_taken event.
 */
package com.lorrafen.ads.analytics.screenshot

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class ScreenshotAnalytics(private val analytics: EventConsumer) : ScreenshotListener {

    override fun onScreenshotTaken() {
        Event.PlainEventBuilder("ad_screenshot_taken").buildEvent().send(analytics)
    }

}
