/*
 * Gson adapter that converts an Event to and from JSON shaped as a name plus an optional flat
 * params object of string values. serialize writes params only when the event has data.
 * deserialize rebuilds the event through NamedEventBuilder, so a name and string params survive a
 * round trip.
 */
package com.lorrafen.analytics.event

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.analytics.events.Event
import java.lang.reflect.Type

internal class EventAdapter : JsonSerializer<Event>, JsonDeserializer<Event> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Event {
        json.asJsonObject.let {
            // name is required. If it is missing, getAsJsonPrimitive returns null and reading
            // asString fails.
            val builder = Event.NamedEventBuilder(
                it.getAsJsonPrimitive("name").asString
            )
            if (it.has("params")) {
                // Each value is read with asString, so numbers and booleans become text, while a
                // nested object or array throws.
                it.getAsJsonObject("params").entrySet().forEach { param ->
                    builder.putValue(param.key, param.value.asString)
                }
            }
            return builder.build()
        }
    }

    override fun serialize(
        src: Event,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            addProperty("name", src.name)
            // Omitted entirely when params returns null, so an event without data serializes to
            // just its name.
            params(src)
                ?.also { params ->
                    add("params", params)
                }
        }
    }

    /**
     * Creates json for params.
     * @return null if the event has no data
     */
    private fun params(src: Event): JsonObject? {
        return if (src.hasData()) {
            JsonObject().apply {
                // getString gives null for any non-string value, and addProperty then writes that
                // entry as JSON null.
                src.data.keySet().forEach { key ->
                    addProperty(key, src.data.getString(key))
                }
            }
        } else {
            null
        }
    }
}
