/*
 * Writes the detected region as a small integer code under the applies key, reading the region
 * from the provider each time an event is enriched.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region

/**
 * Provides current 'Is applies' state.
 */
class RegionAppliesStateProvider(
    private val appliesProvider: AppliesProvider
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putInt(PARAM_APPLIES_STATE, appliesProvider.region.toAppliesCode())
    }

    /**
     * UNKNOWN is -1 so consumers can tell an undetected region apart from OTHER, which is 0.
     */
    private fun Region.toAppliesCode(): Int = when (this) {
        Region.OTHER -> 0
        Region.EU -> 1
        Region.US_CA -> 2
        Region.UNKNOWN -> -1
    }

    private companion object {
        private const val PARAM_APPLIES_STATE = "applies"
    }
}
