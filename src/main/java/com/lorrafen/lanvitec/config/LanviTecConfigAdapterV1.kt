/*
 * Parses the whole config with its own Gson, which routes every CampaignDto through
 * CampaignAdapter so that campaigns come out as their promo-type subclasses.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.lorrafen.lanvitec.config.dto.CampaignDto as PromoCampaign
import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto as LanviTecConfig
import java.lang.reflect.Type

internal class LanviTecConfigAdapterV1 : JsonDeserializer<LanviTecConfig> {

    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(
                PromoCampaign::class.java,
                CampaignAdapter()
            )
            .create()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LanviTecConfig {
        // fromJson returns null for a JSON null element, and that case is turned into a
        // JsonParseException.
        return gson.fromJson(json, LanviTecConfig::class.java) ?: throw JsonParseException("Config not valid")
    }
}
