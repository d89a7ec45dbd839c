/*
 * Gson deserializer for AnalyticsEventsDto that maps the JSON with its own plain Gson instance and
 * never returns null.
 */
package com.lorrafen.analytics.events.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import analytics.dto.AnalyticsEventsDto
import java.lang.reflect.Type

internal class AnalyticsEventsConfigDeserializer : JsonDeserializer<AnalyticsEventsDto> {
    /**
     * Using a separate Gson, rather than the context, keeps the call from re-entering this
     * deserializer if it is registered for the same type.
     */
    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AnalyticsEventsDto {
        // fromJson yields null for a JSON null element, so an empty default AnalyticsEventsDto is
        // returned instead.
        return gson.fromJson(json, AnalyticsEventsDto::class.java)
            ?: AnalyticsEventsDto()
    }
}
