/*
 * Plain holder that returns the two collections it was constructed with.
 */
package com.lorrafen.analytics.eventinfo

import com.lorrafen.analytics.event.EventInfo

class EventInfoStoreImpl(
    override val eventInfoMap: Map<String, EventInfo>,
    override val aggregationEvents: Set<String>
) : EventInfoStore
