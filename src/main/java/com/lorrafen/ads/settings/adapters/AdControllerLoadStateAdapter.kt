/*
 * Converts controller load state to and from a flat JSON object keyed type, impression_id,
 * provider, network and creative_id, so both directions must keep the same key names. Reading
 * builds a LoadStateInfoImpl, while writing reads through the LoadStateInfo interface.
 */
package com.lorrafen.ads.settings.adapters

import com.lorrafen.ads.controller.state.LoadStateInfo as AdControllerLoadState
import com.lorrafen.ads.controller.state.LoadStateInfoImpl as AdControllerLoadStateImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import gson.extensions.getStringOrNull
import java.lang.reflect.Type

internal class AdControllerLoadStateAdapter : JsonDeserializer<AdControllerLoadState>, JsonSerializer<AdControllerLoadState> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AdControllerLoadState? {
        // A null or JSON null element gives a null state; any other non-object element makes
        // asJsonObject throw.
        if (json == null || json.isJsonNull) return null
        val jsonObject = json.asJsonObject
        // Missing type, impression_id and creative_id become empty strings, while provider and
        // network become null when missing or empty, so {"provider": ""} yields a null provider
        // instead of a label lookup on "".
        return AdControllerLoadStateImpl(
            type = AdType.fromLabel(jsonObject.getStringOrNull("type").orEmpty()),
            impressionId = jsonObject.getStringOrNull("impression_id").orEmpty(),
            provider = jsonObject.getStringOrNull("provider")
                .let { if (it.isNullOrEmpty()) null else AdProvider.fromLabel(it) },
            network = jsonObject.getStringOrNull("network").let {
                if (it.isNullOrEmpty()) null else AdNetwork.fromValue(it)
            },
            creativeId = jsonObject.getStringOrNull("creative_id").orEmpty()
        )
    }

    override fun serialize(src: AdControllerLoadState, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObj = JsonObject()
        jsonObj.addProperty("type", src.type.label)
        jsonObj.addProperty("impression_id", src.impressionId)
        // Gson's addProperty stores a null provider or network as JSON null.
        jsonObj.addProperty("provider", src.provider?.label)
        jsonObj.addProperty("network", src.network?.value)
        jsonObj.addProperty("creative_id", src.creativeId)
        return jsonObj
    }
}
