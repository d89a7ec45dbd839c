/*
 * Maps SafetyInfo to and from a JSON object keyed id, type, creative_id and network, wrapping the
 * id string in StringImpressionId on read and unwrapping it on write.
 */
package com.lorrafen.ads.settings.adapters

import com.lorrafen.ads.analytics.StringImpressionId as SafetyInfoId
import com.lorrafen.ads.safety.info.SafetyInfo
import com.lorrafen.ads.safety.info.SafetyInfoImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import gson.extensions.getStringOrNull
import java.lang.reflect.Type

internal class SafetyInfoAdapterV1 : JsonDeserializer<SafetyInfo>, JsonSerializer<SafetyInfo> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SafetyInfo? {
        // Null or JSON null input gives null; a non-object element makes asJsonObject throw.
        if (json == null || json.isJsonNull) return null
        val jsonObject = json.asJsonObject
        // Unlike the load state adapter, network is never mapped to null here: a missing value
        // reaches AdNetwork.fromValue as an empty string, as do missing id, type and creative_id.
        return SafetyInfoImpl(
            id = SafetyInfoId(jsonObject.getStringOrNull("id").orEmpty()),
            adType = AdType.fromLabel(jsonObject.getStringOrNull("type").orEmpty()),
            creativeId = jsonObject.getStringOrNull("creative_id").orEmpty(),
            adNetwork = AdNetwork.fromValue(jsonObject.getStringOrNull("network").orEmpty())
        )
    }

    override fun serialize(safetyInfo: SafetyInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null SafetyInfo is written as JsonNull, which deserialize reads back as null.
        if (safetyInfo == null) return JsonNull.INSTANCE
        return JsonObject().apply {
            addProperty("id", safetyInfo.id.id)
            addProperty("type", safetyInfo.adType.label)
            addProperty("creative_id", safetyInfo.creativeId)
            addProperty("network", safetyInfo.adNetwork.value)
        }
    }
}
