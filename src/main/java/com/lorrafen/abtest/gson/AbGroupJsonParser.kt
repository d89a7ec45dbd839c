/*
 * Converts between a flat JSON object of A/B group entries and a string-to-string map, in both
 * directions.
 */
package com.lorrafen.abtest.gson

import com.lorrafen.abtest.module.AbTestLogger
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

internal class AbGroupJsonParser {

    private val gson: Gson = Gson()

    fun parse(jsonString: String): Map<String, String> {
        val result = mutableMapOf<String, String>()

        try {
            // Malformed JSON throws here, before any entry is added, so the caught case returns an
            // empty map.
            val jsonResponse = JsonParser.parseString(jsonString).asJsonObject

            for (group in jsonResponse.entrySet()) {
                result[group.key] = group.value.asString
            }

        } catch (e: JsonSyntaxException) {
            AbTestLogger.logSevereWithThrowable("Can not parse A/B test groups", e)
        }

        return result
    }

    fun toJson(map: Map<String, String>): String {
        return gson.toJson(map)
    }

}
