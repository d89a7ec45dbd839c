package com.lorrafen.ads

import app.analytics.events.Event
import app.analytics2.EventConsumer

/**
 * Sends parameterless events to the given consumer. Each call sends one event, with no
 * deduplication.
 */
class AdsAnalyticsReporter internal constructor(private val analytics: EventConsumer) {

    //region Public

    /**
     * Report that ads module initialization failed
     */
    fun reportInitFailed() {
        Event.NamedEventBuilder("ad_module_init_failed").build().send(analytics)
    }

    /**
     * Report that ads module is disabled
     */
    fun reportAdsDisabled() {
        Event.NamedEventBuilder("ad_module_disabled").build().send(analytics)
    }

    //endregion

}
