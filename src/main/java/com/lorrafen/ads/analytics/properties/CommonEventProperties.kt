/*
 * Fills a plain event builder with the properties shared by ad analytics events. Connection and
 * orientation are always added; ad-specific data and the personalized ads flag are added only when
 * impression info is given.
 */
package com.lorrafen.ads.analytics.properties

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.analytics.event.Event
import com.lorrafen.r.t.metadata.ConnectionEventProvider

internal class CommonEventProperties(
    private val connectionInfoProvider: ConnectionEventProvider,
    private val orientationInfoProvider: OrientationPropertyProvider,
    private val personalizedAdsInfoProvider: PersonalizedAdsInfoProvider
) {

    fun addProperties(
        eventBuilder: Event.PlainEventBuilder,
        adInfo: AdImpressionInfo? = null
    ) {
        connectionInfoProvider.enrichEvent(eventBuilder)
        orientationInfoProvider.enrichEvent(eventBuilder)
        // With a null adInfo nothing ad-specific is written, and consent is never read.
        adInfo?.run {
            enrichEvent(eventBuilder)
            personalizedAdsInfoProvider.addPersonalizedAdsProperty(eventBuilder, network)
        }
    }

}
