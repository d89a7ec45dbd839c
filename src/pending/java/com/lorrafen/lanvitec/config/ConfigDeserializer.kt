/*
 * Decodes a JSON tree into a CrossPromoConfig by handing it to a separate Gson instance that reads
 * CampaignData through CampaignAdapter. That inner Gson has no adapter for CrossPromoConfig, so
 * delegating to it does not call back into this deserializer.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import model.CampaignData
import model.CrossPromoConfig
import java.lang.reflect.Type

internal class ConfigDeserializer : JsonDeserializer<CrossPromoConfig> {

    /**
     * Built on the first deserialize call and then reused for every later one.
     */
    private val gson: Gson by lazy {
        GsonBuilder().apply {
            registerTypeAdapter(CampaignData::class.java, CampaignAdapter())
        }.create()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CrossPromoConfig {
        // Gson returns null here when the element is a JSON null, so that input ends in a
        // JsonParseException instead of a null config.
        return gson.fromJson(json, CrossPromoConfig::class.java) ?: throw JsonParseException("Config not valid")
    }

}
