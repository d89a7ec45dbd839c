/*
 * Turns a config JSON object into an AbTestConfigImpl whose abTests map is keyed by test name. A
 * private Gson sends each "ab_groups" element through AbTestDeserializerV1, so the caller's
 * context is never used.
 */
package com.lorrafen.abtest.config

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Builds an AbTestConfig from a config object. Only "ab_groups" is read, and without it abTests keeps
 * its default.
 */
internal class AbTestConfigDeserializerV1 : JsonDeserializer<AbTestConfig> {

    private val gson =
        GsonBuilder().registerTypeAdapter(AbTestImpl::class.java, AbTestDeserializerV1()).create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTestConfig {
        val jsonConfig = json.asJsonObject
        val config = AbTestConfigImpl()
        if (jsonConfig.has("ab_groups")) {
            // If two groups share a name, toMap keeps the later one.
            config.abTests = gson.fromJson(
                jsonConfig.getAsJsonArray("ab_groups"),
                Array<AbTestImpl>::class.java
            ).map { it.name to it }.toMap()
        }
        return config
    }
}
