/*
 * Converts an extended purchase record to and from a small JSON object for Gson. It writes three
 * fields: the original purchase JSON, the signature and the auto-renew flag, each under a fixed
 * short key. Deserialization reads the same three keys back in the order the constructor takes
 * them.
 */
package com.lorrafen.billing.entity

import com.lorrafen.billing.entity.ExtendedPurchase as PurchaseInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PurchaseInfoSerializer : JsonDeserializer<PurchaseInfo>,
    JsonSerializer<PurchaseInfo> {

    override fun serialize(
        purchase: PurchaseInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("UfH9AZ", purchase.originalJson)
        jsonObject.addProperty("3f9B22", purchase.signature)
        // The auto-renew flag is stored as a JSON boolean, so deserialize reads it back with
        // asBoolean and passes it as the third constructor argument.
        jsonObject.addProperty("3f5B22", purchase.isMarkedAutoRenewing())
        return jsonObject
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PurchaseInfo {
        try {
            val jsonObject = json.asJsonObject
            // A missing key makes getAsJsonPrimitive return null, so this line throws inside the
            // try.
            val originalJson = jsonObject.getAsJsonPrimitive("UfH9AZ").asString
            val signature = jsonObject.getAsJsonPrimitive("3f9B22").asString
            val isPurchased = jsonObject.getAsJsonPrimitive("3f5B22").asBoolean
            return PurchaseInfo(
                originalJson,
                signature,
                isPurchased
            )
        } catch (e: Exception) {
            // Every failure, whether a missing key, a wrong type or a non-object input, is
            // rethrown as JsonParseException. Only the message is carried over, because the
            // exception is built from a String alone.
            throw JsonParseException(e.message)
        }
    }

}
