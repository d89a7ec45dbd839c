/*
 * Passes one event builder to five consent providers, so a single enrichEvent call adds every
 * consent parameter they write to the same event.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Provides all consent information: LAT, region, EASY, GDPR and CCPA.
 */
class CompositeConsentStateProvider(
    val latStateProvider: EventProvider,
    private val regionStateProvider: EventProvider,
    private val easyConsentStateProvider: EventProvider,
    private val gdprConsentStateProvider: EventProvider,
    private val ccpaConsentStateProvider: EventProvider
) : EventProvider {

    /**
     * setOf keeps insertion order, which fixes the order the providers write in, and a provider
     * passed twice (equal by equals) is held and called only once.
     */
    private val stateProviders = setOf(
        latStateProvider,
        regionStateProvider,
        easyConsentStateProvider,
        gdprConsentStateProvider,
        ccpaConsentStateProvider
    )

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        stateProviders
            .forEach { it.enrichEvent(eventBuilder) }
    }
}
