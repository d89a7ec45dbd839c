/*
 * Fills an event with connection and orientation fields on every call. Load info fields and the
 * personalized-ads flag are added only when adLoadInfo is non-null.
 */
package ads.info

import ads.events.AdLoadInfo
import app.analytics.device.ConnectionTypeTracker
import app.analytics.events.Event

class CommonInfo internal constructor(
    private val connectionInfo: ConnectionTypeTracker,
    private val orientationInfo: OrientationInfo,
    private val personalizedAdsInfo: PersonalizedAdsInfo
) {

    fun addInfo(eventBuilder: Event.NamedEventBuilder, adLoadInfo: AdLoadInfo? = null) {
        connectionInfo.addEventFields(eventBuilder)
        orientationInfo.addEventFields(eventBuilder)
        adLoadInfo?.run {
            addEventFields(eventBuilder)
            // Inside run, network is the load info's network, so the consent check uses the
            // network that served the ad.
            personalizedAdsInfo.addPersonalizedAds(
                eventBuilder, network
            )
        }
    }
}
