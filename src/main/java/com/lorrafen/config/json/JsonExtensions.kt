package com.lorrafen.config.json

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Return [JsonPrimitive] as [Int] if its presented in json, otherwise null
 */
internal fun JsonObject.getIntOrNull(name: String): Int? = (this[name] as? JsonPrimitive)?.asInt

/**
 * Return [JsonPrimitive] as [Long] if its presented in json, otherwise null
 */
internal fun JsonObject.getLongOrNull(name: String): Long? = (this[name] as? JsonPrimitive)?.asLong

/**
 * Return [JsonPrimitive] as [String] if its presented in json, otherwise null
 */
internal fun JsonObject.getStringOrNull(name: String): String? = (this[name] as? JsonPrimitive)?.asString

/**
 * Unlike getIntOrNull, a member that is present but holds JSON null, an object or an array throws
 * instead of returning defaultValue.
 */
fun JsonObject.getIntOrDefault(
    memberName: String,
    defaultValue: Int
): Int {
    return if (has(memberName)) {
        get(memberName).asInt
    } else {
        defaultValue
    }
}

/**
 * A present member that is not a JSON object throws ClassCastException. Only an absent member
 * returns null.
 */
fun JsonObject.getJsonObjectOrNull(
    memberName: String
): JsonObject? {
    return if (has(memberName)) {
        getAsJsonObject(memberName)
    } else {
        null
    }
}
