package gson.extensions

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * @return Integer value of the JsonElement if present and is a primitive,
 * or {@code null} if absent or is not a primitive.
 */
fun JsonObject.getIntOrNull(name: String): Int? {
    // A primitive that is not numeric, such as "abc", still throws NumberFormatException from
    // asInt.
    return (get(name) as? JsonPrimitive)?.asInt
}

/**
 * @return Long value of the JsonElement if present and is a primitive,
 * or {@code null} if absent or is not a primitive.
 */
fun JsonObject.getLongOrNull(name: String): Long? {
    return (get(name) as? JsonPrimitive)?.asLong
}

/**
 * @return String value of the JsonElement if present and is a primitive,
 * or {@code null} if absent or is not a primitive.
 */
fun JsonObject.getStringOrNull(name: String): String? {
    return (get(name) as? JsonPrimitive)?.asString
}

/**
 * The default applies only when the member is absent. A present null or non-numeric value throws
 * instead.
 */
fun JsonObject.getIntOrDefault(memberName: String, default: Int): Int =
    if (has(memberName)) get(memberName).asInt else default

fun JsonObject.getObjectOrNull(memberName: String): JsonObject? =
    if (has(memberName)) getAsJsonObject(memberName) else null
