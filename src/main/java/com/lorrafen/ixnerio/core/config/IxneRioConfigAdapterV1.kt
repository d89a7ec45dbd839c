/*
 * Gson adapter that reads and writes IxneRioDto wrapped under a "promo_slider" key of a larger
 * JSON object. Deserializing unwraps that key and binds the inner object with its own plain Gson
 * instance; serializing wraps the DTO back under the same key.
 */
package com.lorrafen.ixnerio.core.config

import com.lorrafen.ixnerio.core.config.dto.IxneRioDto
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class IxneRioConfigAdapterV1 : JsonDeserializer<IxneRioDto>, JsonSerializer<IxneRioDto> {

    private val gson = Gson()

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IxneRioDto {
        // asJsonObject throws if the root element is not a JSON object.
        val jsonObject = json.asJsonObject
        // A missing key is not an error: it yields a default-constructed DTO.
        if (!jsonObject.has("promo_slider")) return IxneRioDto()

        val ixneRioJson = jsonObject.getAsJsonObject("promo_slider")
        return gson.fromJson(ixneRioJson, IxneRioDto::class.java)
            ?: throw JsonParseException("IxneRio config is not valid")
    }

    override fun serialize(src: IxneRioDto?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.add("promo_slider", gson.toJsonTree(src))
        return jsonObject
    }


}
