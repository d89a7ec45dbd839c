/*
 * Converts a Play Billing Purchase to and from a two-field JSON object that holds its original
 * JSON and its signature. The keys are the same as the first two used by PurchaseInfoSerializer.
 * This serializer can read that class's output and ignore the extra flag, but
 * PurchaseInfoSerializer cannot read this output, which lacks the third key.
 */
package com.lorrafen.billing.entity

import com.android.billingclient.api.Purchase
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PurchaseSerializer: JsonDeserializer<Purchase>, JsonSerializer<Purchase> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Purchase {
        try {
            val jsonObject = json.asJsonObject
            val originalJson = jsonObject.getAsJsonPrimitive("UfH9AZ").asString
            val signature = jsonObject.getAsJsonPrimitive("3f9B22").asString
            // The Purchase constructor parses originalJson itself, so malformed purchase JSON also
            // fails here and is rewrapped below.
            return Purchase(originalJson, signature)
        } catch (e: Exception) {
            throw JsonParseException(e.message)
        }
    }

    override fun serialize(purchase: Purchase, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("UfH9AZ", purchase.originalJson)
        jsonObject.addProperty("3f9B22", purchase.signature)
        return jsonObject
    }
}
