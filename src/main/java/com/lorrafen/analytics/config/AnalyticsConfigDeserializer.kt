/*
 * Builds an AnalyticsConfig from a Gson JSON tree, reading everything from an optional top-level
 * analytics object. When analytics is absent the whole config comes from
 * AnalyticsConfig.createDefault(). When it is present, server-side events and the segment property
 * are read from it, while the aggregator config is always the default. The root element must be a
 * JSON object, since asJsonObject throws otherwise.
 */
package com.lorrafen.analytics.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.lorrafen.analytics.deviceinfo.PropertiesConfig
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig
import gson.extensions.getIntOrDefault
import gson.extensions.getStringOrNull
import java.lang.reflect.Type
import com.lorrafen.analytics.aggregation.config.EventAggregatorConfig

internal class AnalyticsConfigDeserializer : JsonDeserializer<AnalyticsConfig> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AnalyticsConfig {
        val mainJson = json.asJsonObject
        return parseAnalyticsConfig(mainJson)
    }

    private fun parseAnalyticsConfig(json: JsonObject): AnalyticsConfig =
        if (json.has("analytics")) {
            val analyticsJson = json.getAsJsonObject("analytics")
            AnalyticsConfig(
                serverEventsConfig = parseServerSideEventsConfig(analyticsJson),
                aggregatorConfig = EventAggregatorConfig.createDefault(),
                propertiesConfig = parseSegmentConfig(analyticsJson)
            )
        } else {
            AnalyticsConfig.createDefault()
        }

    private fun parseSegmentConfig(json: JsonObject): PropertiesConfig =
        PropertiesConfig(
            segment = json.getStringOrNull("segment")
        )

    private fun parseServerSideEventsConfig(json: JsonObject): ServerEventsConfig =
        if (json.has("server_side_events")) {
            val eventsJson = json.getAsJsonObject("server_side_events")
            ServerEventsConfig(
                isEnabled = eventsJson.getIntOrDefault("enabled", 0) == 1
            )
        } else {
            ServerEventsConfig.disabled()
        }
}
