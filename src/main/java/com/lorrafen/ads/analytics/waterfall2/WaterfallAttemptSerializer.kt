/*
 * Turns one waterfall attempt into a flat JSON object with fixed short keys. The Gson instance in
 * WaterfallJson registers it as the adapter for attempt data.
 */
package com.lorrafen.ads.analytics.waterfall2

import com.lorrafen.waterfall.WaterfallAttemptData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serialize waterfall attempt data to json format
 */
class WaterfallAttemptSerializer : JsonSerializer<WaterfallAttemptData> {

    override fun serialize(
        data: WaterfallAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("adgroup_name", data.adGroupName)
        jsonObject.addProperty("adunit_name", data.adUnitName)
        jsonObject.addProperty("cpm", data.cpm)
        jsonObject.addProperty("start", data.startTimestamp)
        jsonObject.addProperty("delta", data.attemptDurationMillis)
        // The success flag is written as the number 1 only when true. Failed attempts leave the
        // key out rather than writing 0 or false.
        if (data.isSuccess) {
            jsonObject.addProperty("successful", 1)
        }
        return jsonObject
    }

}
