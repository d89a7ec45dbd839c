package abtest2

import com.google.gson.Gson
import com.google.gson.m_2
import com.google.gson.q_2
import logging.AbTestLog

class AbTestParser {

    private val gson = Gson()

    /**
     * Parses A/B test groups (key to group) from the json string.
     */
    fun parseGroups(jsonString: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // On a parse error it is logged and no exception escapes; callers get the map built so
        // far, possibly empty.
        try {
            val root = m_2.d(jsonString).k()
            val items = root.z().toList()
            items.forEach { (key, value) ->
                result[key] = value.p()
            }
        } catch (e: q_2) {
            AbTestLog.instance.error("Can not parse A/B test groups", e)
        }
        return result
    }

    /**
     * Serializes map of groups into json string.
     */
    fun serialize(groups: Map<String, String>): String {
        return gson.toJson(groups)
    }
}
