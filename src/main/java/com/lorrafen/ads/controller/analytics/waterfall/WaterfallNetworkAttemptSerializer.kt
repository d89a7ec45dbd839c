/*
 * Writes a waterfall network attempt as a JSON object with its name, placement, delta and cpm,
 * adding successful = 1 only for successful attempts.
 */
package com.lorrafen.ads.controller.analytics.waterfall

import app.waterfall.WaterfallNetworkAttempt
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class WaterfallNetworkAttemptSerializer : JsonSerializer<WaterfallNetworkAttempt> {

    override fun serialize(
        data: WaterfallNetworkAttempt,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonObject().apply {
        addProperty("networkName", data.networkName)
        addProperty("networkPlacement", data.networkPlacement)
        addProperty("delta", data.delta)

        if (data.isSuccess) {
            addProperty("successful", 1)
        }

        // Unlike AdProviderDataSerializer, cpm is written for every attempt, whatever its value.
        addProperty("cpm", data.cpm)
    }
}
