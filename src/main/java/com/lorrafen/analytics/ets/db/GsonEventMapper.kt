/*
 * Converts an EtsEvent into an EventDbo by copying its timestamp, name and immediacy, and
 * serializing its params Bundle to JSON with the injected Gson.
 */
package com.lorrafen.analytics.ets.db

import android.os.Bundle
import com.lorrafen.analytics.events.EtsEvent
import com.lorrafen.analytics.ets.db.event.EventDbo
import com.google.gson.Gson

/**
 * Mapper for [EtsEvent] object to EventDbo database entity
 */

internal class GsonEventMapper(
    private val gson: Gson
) : EventMapper {

    override fun map(event: EtsEvent): EventDbo {
        // The id keeps its default of 0 here.
        return EventDbo(
            timestamp = event.timestamp,
            name = event.name,
            payloadText = gson.toJson(event.params, Bundle::class.java),
            isImmediate = event.isImmediate,
        )
    }
}
