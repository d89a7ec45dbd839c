/*
 * An immutable record of one shown ad. As an EventProvider, it writes its impression id, network,
 * ad unit and revenue figures into an analytics event builder.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.Event

internal open class AdImpression(
        override val adType: AdType,
        override val id: ImpressionId,
        override val revenue: Double,
        val networkRevenue: Double? = null,
        override val loadTime: Long,
        override val showTime: Long,
        override val network: AdNetwork,
        val adUnit: String,
        override val creativeId: String? = null,
) : AdImpressionInfo {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        // The id writes its own impression_id field before the ad fields are added.
        id.enrichEvent(eventBuilder)

        eventBuilder.putString("networkName", network)
        eventBuilder.putString("adunit", adUnit)
        eventBuilder.putDouble("revenue", revenue)
        eventBuilder.putString("nwk_revenue", networkRevenue)
        // A missing creative id is sent as the literal string "unknown" instead of being left out.
        eventBuilder.putString("creativeId", creativeId ?: "unknown")
    }
}
