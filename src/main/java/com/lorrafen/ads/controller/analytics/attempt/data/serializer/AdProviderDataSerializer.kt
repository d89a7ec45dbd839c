/*
 * Turns one ad attempt into a flat JSON object of group label, start time and duration, plus
 * optional error, success and price fields.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import com.lorrafen.ads.mediation.stubs.AdAttemptData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AdProviderDataSerializer : JsonSerializer<AdAttemptData> {

    override fun serialize(
        data: AdAttemptData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonObject().apply {
        addProperty("adgroup_name", data.adProvider.label)
        addProperty("start", data.startTime)
        // This is a duration, not an end time: start 1000 and end 1250 give delta 250.
        addProperty("delta", data.endTime - data.startTime)

        data.error?.let {
            addProperty("issue", it)
        }

        if (data.isSuccess) {
            addProperty("successful", 1)
            // A null network is stored as JsonNull rather than skipped.
            addProperty("network", data.network?.value)
        }

        // Zero or negative prices leave cpm out.
        if (data.price > 0.0) {
            addProperty("cpm", data.price)
        }
    }
}
