/*
 * Reads the crashlytics block of a JSON object into a CrashlyticsConfig. It sets only analytics
 * logging, and only when that flag is present, leaving builder defaults otherwise.
 */
package com.lorrafen.stability.crashlytics.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gson.extensions.getIntOrNull
import gson.extensions.getObjectOrNull
import java.lang.reflect.Type

/**
 * Deserializes crashlytics config from json.
 */
internal class CrashlyticsConfigDeserializer : JsonDeserializer<CrashlyticsConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CrashlyticsConfig {
        val builder = CrashlyticsConfigImpl.Builder()
        if (json is JsonObject) {
            val crashlyticsObject = json.getObjectOrNull(KEY_CRASHLYTICS)
            if (crashlyticsObject != null) {
                // The flag is an integer and only 1 enables logs, so 0 or 2 both disable them;
                // when getIntOrNull yields null, the builder default stays.
                crashlyticsObject.getIntOrNull(KEY_ANALYTICS_LOGS_ENABLED)
                    ?.let { builder.analyticsLogsEnabled(it == 1) }
            }
        }
        return builder.build()
    }

    private companion object {
        const val KEY_CRASHLYTICS = "crashlytics"
        const val KEY_ANALYTICS_LOGS_ENABLED = "analytics_logs_enabled"
    }
}
