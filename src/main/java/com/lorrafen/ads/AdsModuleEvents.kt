/*
 * Sends two analytics events with no parameters to the given consumer: one when the ad module is
 * disabled, and one when its initialization fails.
 */
package com.lorrafen.ads

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

internal class AdsModuleEvents(private val analytics: EventConsumer) {

    fun sendModuleDisabled() {
        Event.PlainEventBuilder("ad_module_disabled")
            .buildEvent()
            .send(analytics)
    }

    fun sendModuleInitFailed() {
        Event.PlainEventBuilder("ad_module_init_failed")
            .buildEvent()
            .send(analytics)
    }
}
