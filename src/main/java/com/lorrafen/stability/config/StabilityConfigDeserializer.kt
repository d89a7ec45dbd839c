/*
 * Builds a StabilityConfig from a root JSON object by taking the object under the stability key
 * and passing it to the crashlytics deserializer. Any part that is missing leaves the builder's
 * defaults in place.
 */
package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gson.extensions.getObjectOrNull
import java.lang.reflect.Type

/**
 * Deserializes stability config from json.
 */
internal class StabilityConfigDeserializer(
    private val crashlyticsConfigDeserializer: CrashlyticsConfigDeserializer = CrashlyticsConfigDeserializer()
) : JsonDeserializer<StabilityConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StabilityConfig {
        val builder = StabilityConfigImpl.Builder()
        if (json is JsonObject) {
            // If the root is not an object or getObjectOrNull returns null, the crashlytics step
            // is skipped and build() returns defaults.
            val stabilityObject = json.getObjectOrNull(KEY_STABILITY)
            if (stabilityObject != null) {
                // The stability object itself is passed on, so the crashlytics block is read one
                // level lower, as in {"stability":{"crashlytics":{...}}}.
                builder.crashlyticsConfig(
                    crashlyticsConfigDeserializer.deserialize(
                        stabilityObject,
                        typeOfT,
                        context
                    )
                )
            }
        }
        return builder.build()
    }

    private companion object {
        const val KEY_STABILITY = "stability"
    }
}
