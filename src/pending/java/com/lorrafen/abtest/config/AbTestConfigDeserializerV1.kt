package com.lorrafen.abtest.config

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import model.AbTestModel
import model.VendorEntry
import model.VendorList

/**
 * Builds a VendorList from a config object. Only "ab_groups" is read, and without it abTests keeps
 * its default.
 */
internal class AbTestConfigDeserializerV1 : JsonDeserializer<VendorEntry> {

    private val gson =
        GsonBuilder().registerTypeAdapter(AbTestModel::class.java, AbTestDeserializerV1()).create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): VendorEntry {
        val jsonConfig = json.asJsonObject
        val config = VendorList()
        if (jsonConfig.has("ab_groups")) {
            // Keyed by test name. If two groups share a name, the later one in the array replaces
            // the earlier.
            config.abTests = gson.fromJson(
                jsonConfig.getAsJsonArray("ab_groups"),
                Array<AbTestModel>::class.java
            ).map { it.name to it }.toMap()
        }
        return config
    }
}
