/*
 * Serializes an attempt list as a JSON array with one object per attempt, in list order. Each
 * object is built by AdProviderDataSerializer through a private Gson, and an empty attempt list
 * gives [].
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import com.lorrafen.ads.mediation.stubs.AdAttemptData
import com.lorrafen.ads.mediation.stubs.AttemptData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ControllerAttemptDataSerializer : JsonSerializer<AttemptData> {

    /**
     * The Gson is built on the first serialize call and then reused; the passed context is never
     * used.
     */
    val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(AdAttemptData::class.java, AdProviderDataSerializer())
            .create()
    }

    override fun serialize(
        data: AttemptData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonArray().apply {
        for (attempt in data.attempts) {
            add(gson.toJsonTree(attempt, AdAttemptData::class.java))
        }
    }
}
