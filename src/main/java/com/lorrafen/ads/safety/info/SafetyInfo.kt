package com.lorrafen.ads.safety.info

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Describes one ad impression. As an EventProvider, it can write its own fields into an analytics
 * event.
 */
interface SafetyInfo : EventProvider {

    /**
     * Internal identifier of impression.
     */
    val id: ImpressionId

    /**
     * [AdType] describing advertising format.
     */
    val adType: AdType

    /**
     * creativeId returned by Ad Network, if exists.
     * Empty string - otherwise
     */
    val creativeId: String

    /**
     * Name of [AdNetwork], which provides this ad.
     */
    val adNetwork: AdNetwork

}
