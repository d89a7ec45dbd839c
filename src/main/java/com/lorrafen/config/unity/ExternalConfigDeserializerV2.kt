/*
 * Reduces a config JSON object to the text of its extended_params object, or "{}" when that key is
 * absent.
 */
package com.lorrafen.config.unity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class ExternalConfigDeserializerV2 : JsonDeserializer<String> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String {
        val extendedParams = when (json.asJsonObject.has("extended_params")) {
            false -> "{}"
            // For {"extended_params":{"a":1}} this yields {"a":1}; a non-object value under the
            // key makes the cast throw.
            true -> json.asJsonObject.getAsJsonObject("extended_params").toString()
        }
        return extendedParams
    }
}
