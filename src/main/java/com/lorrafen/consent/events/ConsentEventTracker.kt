/*
 * Sends three consent analytics events, each named by a fixed constant and filled by its own mix
 * of providers. An applies change carries consent info and region source, closing the screens
 * carries consent info, and a LAT change carries only the LAT flag.
 */
package com.lorrafen.consent.events

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.analytics.EventConsumer

class ConsentEventTracker(
    private val analytics: EventConsumer,
    private val consentInfoProvider: EventProvider,
    private val regionSourceProvider: EventProvider,
    private val latStateProvider: EventProvider
) : ConsentEventSource {

    override fun notifyAppliesChanged() {
        // The providers enrich the builder inside apply, before buildEvent, so their parameters
        // are part of the event that is built and sent.
        Event.PlainEventBuilder(EVENT_GDPR_APPLIES_CHANGED).apply {
            consentInfoProvider.enrichEvent(this)
            regionSourceProvider.enrichEvent(this)
        }.buildEvent().send(analytics)
    }

    override fun notifyScreensClosed() {
        Event.PlainEventBuilder(EVENT_GDPR_SCREENS_CLOSED).apply {
            consentInfoProvider.enrichEvent(this)
        }.buildEvent().send(analytics)
    }

    override fun notifyLatStateChanged() {
        Event.PlainEventBuilder(EVENT_LAT_STATE_CHANGED).apply {
            latStateProvider.enrichEvent(this)
        }.buildEvent().send(analytics)
    }

    companion object {
        private const val EVENT_GDPR_APPLIES_CHANGED = "gdpr_applies_changed"
        private const val EVENT_GDPR_SCREENS_CLOSED = "gdpr_screens_closed"
        private const val EVENT_LAT_STATE_CHANGED = "gdpr_lat_state_changed"
    }
}
