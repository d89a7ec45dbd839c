package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import app.adresult.AdProviderData
import app.adresult.ControllerAttemptData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ControllerAttemptDataSerializer : JsonSerializer<ControllerAttemptData> {

    /**
     * A separate Gson with AdProviderDataSerializer registered, built on first use and then
     * reused.
     */
    val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(AdProviderData::class.java, AdProviderDataSerializer())
            .create()
    }

    override fun serialize(
        data: ControllerAttemptData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonArray().apply {
        // Output is a JSON array in adProvidersData order. An empty list gives [].
        for (attempt in data.adProvidersData) {
            add(gson.toJsonTree(attempt, AdProviderData::class.java))
        }
    }
}
