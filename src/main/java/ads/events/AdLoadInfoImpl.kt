/*
 * Writes an ad load's impression fields into an analytics event builder, followed by its network
 * name and version, placement, revenue and creative id.
 */
package ads.events

import androidx.annotation.CallSuper
import app.analytics.events.Event
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

/**
 * Default implementation of [AdLoadInfo].
 */
open class AdLoadInfoImpl(
        override val adType: AdType,
        override val id: ImpressionInfo,
        override val revenue: Double,
        override val requestedTimestamp: Long,
        override val loadedTimestamp: Long,
        override val network: AdNetwork,
        override val networkPlacement: String? = null,
        override val creativeId: String? = null
) : AdLoadInfo {

    /**
     * Subclasses that override this must call super, so these base fields stay in the event.
     */
    @CallSuper
    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        id.addEventFields(eventBuilder)
        with(eventBuilder) {
            putValue("networkName", network.value)
            putValue("networkVersion", network.version)
            // A null placement or creative id is reported as "unknown"; the request and load
            // timestamps are not written here.
            putValue("networkPlacement", networkPlacement ?: "unknown")
            putDouble("revenue", revenue)
            putValue("creativeId", creativeId ?: "unknown")
        }
    }

}
