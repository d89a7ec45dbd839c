/*
 * Adapts MAX ad load data to the shared AdLoadInfoImpl. It derives the network from the raw MAX
 * network name and defaults missing revenue to 0.0.
 */
package ads.max

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import ads.events.AdLoadInfoImpl
import ads.events.ImpressionInfo
import app.analytics.events.Event

internal class MaxAdData(
    adType: AdType,
    id: ImpressionInfo,
    requestedTimestamp: Long,
    loadedTimestamp: Long,
    creativeId: String?,
    revenue: Double?,
    networkPlacement: String?,
    val networkString: String,
    val countryCode: String,
    val adSource: String?
) : AdLoadInfoImpl(
    adType, id, revenue ?: 0.0, requestedTimestamp, loadedTimestamp,
    AdNetworkMapper.toAdNetwork(networkString), networkPlacement, creativeId
), AdData {

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        super.addEventFields(eventBuilder)
        eventBuilder.putValue("countryCodemax", countryCode)
        eventBuilder.putValue("ad_source", adSource)
        // The raw network name is added only when mapping gave UNKNOWN, so unrecognized networks
        // stay identifiable in events.
        if (network == AdNetwork.UNKNOWN) {
            eventBuilder.putValue("networkName", networkString)
        }
    }
}
