/*
 * Reads one server event object: "n" is required and becomes the name, "s" is an optional service,
 * and "p" is an optional object flattened into a string map.
 */
package com.lorrafen.abtest.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class ServerEventDeserializerV1 : JsonDeserializer<ServerEvent> {

    private fun parseServerEvent(jsonEvent: JsonObject): ServerEvent {
        val event = ServerEvent()
        if (jsonEvent.has("n")) {
            event.name = jsonEvent.get("n").asString
        } else {
            // Gson passes this exception up through the enclosing fromJson, so the whole
            // "custom_events" array fails to parse.
            throw JsonParseException(String.format("Server event must contain '%s' field", "n"))
        }
        if (jsonEvent.has("s")) {
            event.service = jsonEvent.get("s").asString
        }
        if (jsonEvent.has("p")) {
            val paramsJson = jsonEvent.getAsJsonObject("p")
            // Each value goes through asString, so {"price": 5} gives "price" to "5", while a
            // nested object or array value throws.
            event.params =
                paramsJson.entrySet().associateBy({ it.key }, { it.value.asString })
        }
        return event
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ServerEvent {
        val jsonEvent = json.asJsonObject
        return parseServerEvent(jsonEvent)
    }
}
