package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import app.adresult.AdProviderData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AdProviderDataSerializer : JsonSerializer<AdProviderData> {

    override fun serialize(
        data: AdProviderData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonObject().apply {
        addProperty("adgroup_name", data.adProvider.adGroupName)
        addProperty("start", data.startTimestamp)
        // Elapsed time, e.g. start 1000 and end 1250 give delta 250.
        addProperty("delta", data.endTimestamp - data.startTimestamp)

        data.issue?.let {
            addProperty("issue", it)
        }

        // Failed attempts omit both successful and network.
        if (data.isSuccess) {
            addProperty("successful", 1)
            addProperty("network", data.adNetwork.value)
        }

        // A zero or negative cpm is left out entirely.
        if (data.cpm > 0.0) {
            addProperty("cpm", data.cpm)
        }
    }
}
