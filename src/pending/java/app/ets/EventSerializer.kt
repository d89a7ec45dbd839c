package app.ets

import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * Serialize events.
 */
class EventSerializer {

    private fun serializeEvent(event: EventDbo): String {
        // Values are interpolated as they are. timestamp is written as a bare number, and
        // payloadText is embedded verbatim, so it must already be a JSON value.
        val name = "\"tname\":\"${event.name}\""
        val time = "\"ttime\":${event.timestamp}"
        val payload = "\"payload\":${event.payloadText}"

        return "{$name,$time,$payload}"
    }

    /**
     * Serialize EventDbo to string.
     * Example:
     * ```
     * {"tname":"ads_first_x","ttime":2,"payload":{"key":"value"}}
     * ```
     *
     * @param [event] event dbo object
     * @return Serialized object string
     */
    fun serialize(event: EventDbo): String {
        return serializeEvent(event)
    }

    /**
     * Serialize list of EventDbo to string.
     * Example:
     * ```
     * [{"tname":"ads_first_x","ttime":2,"payload":{"key":"value"}}]
     * ```
     *
     * @param [events] List of events dbo object
     * @return Serialized object string
     */
    fun serializeEvents(events: List<EventDbo>): String {
        // An empty list serializes to "[]".
        return events.joinToString(prefix = "[", postfix = "]", separator = ",") { serializeEvent(it) }
    }
}
