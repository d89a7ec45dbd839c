/*
 * Deserializes an AdsConfigDto from the "ads" object nested inside a larger config JSON.
 */
package com.lorrafen.ads.config

import ads.config.AdsConfigDto
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import gson.extensions.getObjectOrNull
import java.lang.reflect.Type

/**
 * Extract ads config from generic config
 */
internal class AdsConfigDeserializer : JsonDeserializer<AdsConfigDto> {

    /**
     * A separate Gson without this adapter parses the inner object, so the nested parse doesn't
     * come back into this method.
     */
    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): AdsConfigDto {
        val adsJson = json.asJsonObject.getObjectOrNull("ads")
        // When adsJson is null, Gson returns null and a default AdsConfigDto() is used.
        return gson.fromJson(adsJson, AdsConfigDto::class.java) ?: AdsConfigDto()
    }
}
