/*
 * Writes under region_detection how the region was obtained. A server-provided region is named by
 * its value; a manual source is recorded as no_response.
 */
package consent4

import app.analytics.events.Event
import applies.AppliesProvider
import applies.Region
import applies.RegionSource
import info.CommonInfo

internal class RegionDetectionProvider(private val appliesProvider: AppliesProvider) : CommonInfo {

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        val value = when (appliesProvider.regionSource) {
            RegionSource.SERVER -> getRegionName(appliesProvider.region)
            // A manual source writes no_response whatever the region is.
            RegionSource.MANUAL -> "no_response"
        }
        eventBuilder.putValue("region_detection", value)
    }

    private fun getRegionName(region: Region) =
        when (region) {
            Region.OTHER -> "non_eu_server"
            Region.EU -> "eu_server"
            Region.US_CA -> "ca_server"
            // An UNKNOWN region from the server is written as an empty string instead of a name.
            Region.UNKNOWN -> ""
        }
}
