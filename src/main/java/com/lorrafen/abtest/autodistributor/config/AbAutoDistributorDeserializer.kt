/*
 * Gson deserializer that turns a JSON object with an optional "timeout" and a "tests" object into
 * AbAutoDistributorConfig.
 */
package com.lorrafen.abtest.autodistributor.config

import com.lorrafen.config.json.getLongOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AbAutoDistributorDeserializer : JsonDeserializer<AbAutoDistributorConfig> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AbAutoDistributorConfig {
        val jsonObject = json.asJsonObject
        // An absent timeout falls back to 3 seconds.
        val timeout: Long = jsonObject.getLongOrNull("timeout") ?: 3L // in seconds
        // Each tests entry is read as a string, so {"a":"b"} yields mapOf("a" to "b").
        val tests: Map<String, String> = jsonObject.getAsJsonObject("tests").entrySet().associate { it.key to it.value.asString }

        return AbAutoDistributorConfig(timeout, tests)
    }
}
