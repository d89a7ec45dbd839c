/*
 * Gson serializer that turns a Bundle into a flat JSON object with one property per Bundle key.
 */
package com.lorrafen.analytics.ets.utils

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class BundleSerializer : JsonSerializer<Bundle> {
    override fun serialize(
        src: Bundle,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        // Strings, numbers and booleans keep their JSON type. Any other value, such as a nested
        // Bundle or a list, is written as its toString text. A null value becomes the string
        // "null" through Kotlin's nullable toString.
        src.keySet().forEach { key ->
            when (val innerObject = src.get(key)) {
                is String -> jsonObject.addProperty(key, innerObject)
                is Number -> jsonObject.addProperty(key, innerObject)
                is Boolean -> jsonObject.addProperty(key, innerObject)
                else -> jsonObject.addProperty(key, innerObject.toString())
            }
        }
        return jsonObject
    }
}
