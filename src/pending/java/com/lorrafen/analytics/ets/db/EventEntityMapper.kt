/*
 * Single-method contract that converts a queued EtsEvent into its EventDbo database row.
 */
package com.lorrafen.analytics.ets.db

import com.lorrafen.analytics.ets.db.entity.EventDbo
import ets.queue.EtsEvent

internal fun interface EventEntityMapper {
    fun toEntity(event: EtsEvent): EventDbo
}
