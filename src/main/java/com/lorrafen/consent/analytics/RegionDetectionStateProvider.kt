/*
 * Records where the region came from under the region_detection key: a manually sourced region is
 * reported as no_response whatever its value, while a server-sourced one is named after the region
 * the server returned. The source and the region are both read from the provider on every call.
 */
package com.lorrafen.consent.analytics

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import com.lorrafen.region.RegionSource

/**
 * Provides current 'Region detection' state.
 */
class RegionDetectionStateProvider(
    private val appliesProvider: AppliesProvider
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString(PARAM_REGION_DETECTION_STATE, appliesProvider.getRegionInfo())
    }

    private fun AppliesProvider.getRegionInfo(): String =
        when (regionSource) {
            RegionSource.MANUAL -> "no_response"
            RegionSource.SERVER -> region.toServerName()
        }

    private fun Region.toServerName(): String =
        when (this) {
            Region.OTHER -> "non_eu_server"
            Region.EU -> "eu_server"
            Region.US_CA -> "ca_server"
            // A server-sourced UNKNOWN region writes an empty string rather than a name.
            Region.UNKNOWN -> ""
        }

    private companion object {
        private const val PARAM_REGION_DETECTION_STATE = "region_detection"
    }
}
