package com.lorrafen.ads

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

/**
 * Sends parameterless module lifecycle events to the given analytics consumer.
 */
internal class AdsModuleEvents(private val analytics: EventConsumer) {

    fun sendModuleDisabled() {
        Event.Builder("ad_module_disabled")
            .build()
            .send(analytics)
    }

    fun sendModuleInitFailed() {
        Event.Builder("ad_module_init_failed")
            .build()
            .send(analytics)
    }
}
