/*
 * Maps an EtsEvent to an EventDbo, storing the event's params Bundle as JSON text through the
 * given Gson.
 */
package com.lorrafen.analytics.ets.db

import android.os.Bundle
import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.google.gson.Gson
import ets.queue.EtsEvent

internal class GsonEventEntityMapper(
    private val gson: Gson
) : EventEntityMapper {

    override fun toEntity(event: EtsEvent): EventDbo {
        // id is left at its default of 0, so Room assigns the key when the row is inserted.
        return EventDbo(
            timestamp = event.timestamp,
            name = event.name,
            payloadText = gson.toJson(event.params, Bundle::class.java),
            isImmediate = event.isImmediate
        )
    }
}
