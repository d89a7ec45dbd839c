package com.lorrafen.rate.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Deserializer for RateConfig configuration.
 */
internal class RateConfigAdapter : JsonDeserializer<RateConfigImpl> {
    /**
     * Uses a fresh default Gson, so type adapters registered on the outer Gson do not apply to the
     * "rate" object. A "rate" value that is not an object throws here.
     */
    private fun parseRateConfig(rootJsonObject: JsonObject): RateConfigImpl =
        Gson().fromJson(rootJsonObject.getAsJsonObject("rate"), RateConfigImpl::class.java)

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RateConfigImpl {
        val jsonObject = json.asJsonObject
        // A root "rate" wins over "ads1". An "ads1" object without "rate", or no match at all,
        // gives a default RateConfigImpl.
        return when {
            // For rate config without wrapping to 'ads1' field
            jsonObject.has("rate") ->
                parseRateConfig(jsonObject)

            // For rate config wrapped to 'ads1' field
            jsonObject.has("ads1") ->
                jsonObject.getAsJsonObject("ads1").takeIf { it.has("rate") }?.let(this::parseRateConfig)
                    ?: RateConfigImpl()

            // No rate config found
            else -> RateConfigImpl()
        }
    }
}
