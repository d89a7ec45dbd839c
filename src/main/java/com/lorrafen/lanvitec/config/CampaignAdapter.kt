/*
 * Chooses the concrete campaign class for each JSON object by its "promo_type" string and parses
 * the object with a plain Gson that has no custom adapters.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrafen.lanvitec.config.dto.CampaignDto as PromoCampaign
import com.lorrafen.lanvitec.config.dto.DialogCampaignDto as DialogPromoCampaign
import com.lorrafen.lanvitec.config.dto.HtmlCampaignDto as LegacyUrlPromoCampaign
import com.lorrafen.lanvitec.config.dto.PlayableCampaignDto as UrlPromoCampaign
import java.lang.reflect.Type

internal class CampaignAdapter : JsonDeserializer<PromoCampaign> {

    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PromoCampaign {
        // asJsonObject throws if the element is not a JSON object.
        return with(json.asJsonObject) {
            // A missing key gives null, which falls to the else branch. For example, "dialog"
            // yields DialogCampaignDto, while "banner" or no key yields an empty base CampaignDto.
            val promoType = if (has("promo_type")) this["promo_type"].asString else null
            when (promoType) {
                "playable" -> {
                    gson.fromJson(json, UrlPromoCampaign::class.java)
                }
                "web" -> {
                    gson.fromJson(json, LegacyUrlPromoCampaign::class.java)
                }
                "dialog" -> {
                    gson.fromJson(json, DialogPromoCampaign::class.java)
                }
                else -> {
                    PromoCampaign()
                }
            }
        }
    }
}
