package com.lorrafen.config.adapters

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import app.config2.ConfigModule

/**
 * [JsonDeserializer] implementation that parses json object from provided path and deserialize
 * build entity [T] from it. Please make sure [T] declares a default constructor otherwise
 * [deserialize] will throw exception.
 */
open class ConfigAdapter<T : Any>(
    private val type: Class<T>,
    private val path: List<String>
) : JsonDeserializer<T> {

    private fun instance(clazz: Class<T>): T? {
        try {
            val constructor = clazz.getDeclaredConstructor()
            constructor.isAccessible = true
            return constructor.newInstance()
        } catch (e: Exception) {
            ConfigModule.error("Error on create ConfigAdapter. Have you declared default constructor?", e)
        }
        return null
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        // Only checks that a default constructor exists; the created instance is discarded and
        // Gson builds the real result below.
        instance(type) ?: throw IllegalArgumentException("Wrong config class type provided")

        // Missing path pieces are skipped, the rest are still descended into
        var jsonObject = json.asJsonObject
        // Example: path ["a", "b"] over {"b": {...}} skips "a" and descends into "b". A present
        // piece whose value is not an object throws.
        for (pathPiece in path) {
            if (jsonObject.has(pathPiece)) {
                jsonObject = jsonObject.getAsJsonObject(pathPiece)
            }
        }

        // A fresh Gson without this adapter is used, so deserializing type here does not recurse
        // back into this method.
        return Gson().fromJson(jsonObject, type)
    }
}
