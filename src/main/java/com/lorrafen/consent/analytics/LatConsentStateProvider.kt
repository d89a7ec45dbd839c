/*
 * Adds the LAT flag from the provider to an analytics event under the lat key.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.lat.LatProvider

/**
 * Provides LAT state.
 */
class LatConsentStateProvider(
    private val latProvider: LatProvider
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        // Stored as an int, 1 when enabled and 0 otherwise, unlike the string-valued consent keys.
        eventBuilder.putInt(PARAM_LAT_STATE, if (latProvider.isLatEnabled()) 1 else 0)
    }

    private companion object {
        const val PARAM_LAT_STATE = "lat"
    }
}
