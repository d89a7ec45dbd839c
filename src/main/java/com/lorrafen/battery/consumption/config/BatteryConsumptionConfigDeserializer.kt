/*
 * Reads the battery consumption settings from a JSON tree into a config built by the builder. When
 * the input is not an object, or has no "consumption" object, nothing is set and the builder's
 * defaults come back unchanged.
 */
package com.lorrafen.battery.consumption.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gson.extensions.getIntOrNull
import gson.extensions.getLongOrNull
import gson.extensions.getObjectOrNull
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

internal class BatteryConsumptionConfigDeserializer : JsonDeserializer<BatteryConsumptionConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConsumptionConfig {
        // Each setter runs only when its key is present, so a partial block such as {"enabled":1}
        // changes only the enabled flag. For example, "interval": 30 becomes 30000 ms.
        return BatteryConsumptionConfigImpl.Builder()
            .apply {
                (json as? JsonObject)?.getObjectOrNull("consumption")?.apply {
                    // "enabled" is 1 when tracking is on, "interval" is given in seconds
                    getIntOrNull("enabled")?.also { setEnabled(it == 1) }
                    getLongOrNull("interval")?.also { setTrackingIntervalMillis(TimeUnit.SECONDS.toMillis(it)) }
                }
            }.build()
    }

}
