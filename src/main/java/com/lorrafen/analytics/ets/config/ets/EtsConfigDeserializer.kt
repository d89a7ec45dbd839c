/*
 * Deserializes EtsConfig from analytics.ets in a Gson tree by feeding whichever values are found
 * into an EtsConfigBuilder and then building it. A non-object root or a missing analytics or ets
 * object yields the builder's defaults rather than an error.
 */
package com.lorrafen.analytics.ets.config.ets

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigImpl
import gson.extensions.getIntOrNull
import gson.extensions.getLongOrNull
import gson.extensions.getObjectOrNull
import java.lang.reflect.Type

internal class EtsConfigDeserializer : JsonDeserializer<EtsConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): EtsConfig {
        val builder = EtsConfigImpl.EtsConfigBuilder()
        (json as? JsonObject)
            ?.getObjectOrNull("analytics")
            ?.getObjectOrNull("ets")
            ?.run {
                // Each key overrides the builder only when its getter returns a value; for example
                // {"enabled":0,"batch_th":50} disables ETS and sets a count threshold of 50, with
                // the other settings left at their defaults.
                getIntOrNull("enabled")?.let {
                    builder.setEnabled(enabled = it == 1)
                }
                getIntOrNull("event_lt")?.let {
                    builder.setEventLifetimeDays(it)
                }
                getLongOrNull("batch_tth")?.let {
                    builder.setBatchTimeThresholdSeconds(it)
                }
                getIntOrNull("batch_th")?.let {
                    builder.setBatchThresholdCount(it)
                }
            }
        return builder.build()
    }
}
