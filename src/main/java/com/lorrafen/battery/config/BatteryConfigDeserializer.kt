/*
 * Builds a BatteryConfig from JSON. It hands the nested battery object to a consumption
 * deserializer and places the result in a BatteryConfigImpl builder.
 */
package com.lorrafen.battery.config

import com.lorrafen.battery.consumption.config.BatteryConsumptionConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gson.extensions.getObjectOrNull
import java.lang.reflect.Type

/**
 * The consumption deserializer can be injected; a new default instance is used when none is given.
 */
internal class BatteryConfigDeserializer(
    private val consumptionDeserializer: BatteryConsumptionConfigDeserializer =
        BatteryConsumptionConfigDeserializer()
) : JsonDeserializer<BatteryConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConfig {
        // If the input is not a JSON object or has no battery object, no consumption config is
        // set, and the builder falls back on its defaults.
        val builder = BatteryConfigImpl.Builder()
        (json as? JsonObject)?.let { configJson ->
            configJson.getObjectOrNull("battery")?.let { batteryJson ->
                builder.setConsumptionConfig(
                    consumptionDeserializer.deserialize(batteryJson, typeOfT, context)
                )
            }
        }
        // Reached on every path, so empty or malformed input still yields a built config rather
        // than null.
        return builder.build()
    }
}
