/*
 * Writes the detected region under applies as an integer code.
 */
package consent4

import app.analytics.events.Event
import applies.AppliesProvider
import applies.Region
import info.CommonInfo

internal class RegionAppliesProvider(private val appliesProvider: AppliesProvider) : CommonInfo {

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putInt("applies", regionCode(appliesProvider.region))
    }

    /**
     * For example, US_CA gives 2 and UNKNOWN gives -1. Each Region value is covered without an
     * else branch.
     */
    private fun regionCode(region: Region) =
        when (region) {
            Region.UNKNOWN -> -1
            Region.OTHER -> 0
            Region.EU -> 1
            Region.US_CA -> 2
        }
}
