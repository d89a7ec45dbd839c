/*
 * Turns a purchase into a JSON object holding its parsed original JSON, its signature and its
 * type, ready for Gson to write out.
 */
package com.lorrafen.billing.web

import com.lorrafen.billing.entity.ExtendedPurchase as Purchase
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PurchaseInfoSerializer : JsonSerializer<Purchase> {
    override fun serialize(purchase: Purchase, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val root = JsonObject()
        // Embeds originalJson as a nested object rather than a string, so malformed or non-object
        // text makes serialization throw.
        root.add("json", JsonParser.parseString(purchase.originalJson).asJsonObject)
        root.addProperty("signature", purchase.signature)
        root.addProperty("type", purchase.type)
        return root
    }
}
