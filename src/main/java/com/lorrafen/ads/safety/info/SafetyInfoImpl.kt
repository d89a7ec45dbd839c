/*
 * Immutable value object holding one impression's safety data, which it writes into an analytics
 * event builder on request.
 */
package com.lorrafen.ads.safety.info

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.analytics.event.Event

internal data class SafetyInfoImpl(
    override val id: ImpressionId,
    override val adType: AdType,
    override val creativeId: String,
    override val adNetwork: AdNetwork,
) : SafetyInfo {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        // The impression id adds its own fields first, then type, network name and creative id go
        // under fixed keys.
        id.enrichEvent(eventBuilder)
        eventBuilder.putString("type", adType)
        eventBuilder.putString("networkName", adNetwork)
        eventBuilder.putString("creativeId", creativeId)
    }

}
