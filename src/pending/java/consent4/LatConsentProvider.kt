/*
 * Records limit-ad-tracking as the integer limit_ad: 1 when latProvider.enabled is true, otherwise
 * 0.
 */
package consent4

import app.analytics.events.Event
import info.CommonInfo
import lat.LatProvider

internal class LatConsentProvider(private val latProvider: LatProvider) : CommonInfo {

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putInt("limit_ad", if (latProvider.enabled) 1 else 0)
    }

}
