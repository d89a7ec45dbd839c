/*
 * Carries an impression's safety details and writes them as event parameters.
 */
package app.safety

import ads.events.ImpressionInfo
import app.analytics.events.Event.NamedEventBuilder
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

internal data class SafetyInfoImpl(
    override val id: ImpressionInfo,
    override val adType: AdType,
    override val creativeId: String,
    override val adNetwork: AdNetwork
) : SafetyInfo {

    override fun fillEventParams(eventBuilder: NamedEventBuilder) {
        // The impression id parameters go in first, followed by the type, network and creative id
        // under fixed keys.
        id.fillEventParams(eventBuilder)

        eventBuilder.putValue("type", adType)
        eventBuilder.putValue("networkName", adNetwork)
        eventBuilder.putValue("creativeId", creativeId)
    }
}
