/*
 * Read-only view of a parsed config: event info by name plus the names marked for aggregation.
 */
package com.lorrafen.analytics.eventinfo

import com.lorrafen.analytics.event.EventInfo

interface EventInfoStore {
    val eventInfoMap: Map<String, EventInfo>
    val aggregationEvents: Set<String>

    companion object {
        fun createEmpty(): EventInfoStore {
            return EventInfoStoreImpl(
                mapOf(),
                setOf()
            )
        }
    }

}
