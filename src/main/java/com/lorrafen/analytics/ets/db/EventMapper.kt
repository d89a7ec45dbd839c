/*
 * Defines how an EtsEvent becomes an EventDbo row for storage.
 */
package com.lorrafen.analytics.ets.db

import com.lorrafen.analytics.events.EtsEvent
import com.lorrafen.analytics.ets.db.event.EventDbo

internal interface EventMapper {
    fun map(event: EtsEvent): EventDbo
}
