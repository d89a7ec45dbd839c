/*
 * Read access to event settings keyed by event name.
 */
package analytics

import app.analytics.events.EventInfo

internal interface EventInfoSource {

    companion object Factory {

        /**
         * Serves as the starting config, so lookups find nothing until a CSV is applied.
         */
        fun createEmpty(): EventInfoSource {
            return EventInfoConfigImpl(mapOf())
        }
    }

    val eventInfoMap: Map<String, EventInfo>
}
