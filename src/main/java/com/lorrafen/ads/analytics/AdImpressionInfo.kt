/*
 * A read-only view of an impression's type, network, timing, revenue and creative, which can also
 * enrich analytics events.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.eventproviders.EventProvider

interface AdImpressionInfo: EventProvider {

    val id: ImpressionId

    val adType: AdType
    val revenue: Double
    val loadTime: Long
    val showTime: Long
    val creativeId: String?

    val network: AdNetwork
}
