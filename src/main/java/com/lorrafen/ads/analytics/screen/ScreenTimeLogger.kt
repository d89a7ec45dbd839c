/*
 * Sends an "ad_screen_time" event with the screen name and its duration, already formatted in
 * one-second steps, under "time_1s".
 */
package com.lorrafen.ads.analytics.screen

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class ScreenTimeLogger(private val analytics: EventConsumer) {

    fun logScreenTime(screen: String, formattedScreenTime: String) {
        Event.PlainEventBuilder("ad_screen_time")
            .apply {
                putString("screen", screen)
                putString("time_1s", formattedScreenTime)
            }
            .buildEvent()
            .send(analytics)
    }
}
