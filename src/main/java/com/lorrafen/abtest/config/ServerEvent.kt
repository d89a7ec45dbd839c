/*
 * Holds one event described by server config, with a name, a destination service and string
 * parameters, and converts it into an analytics event. Equality and hashing cover all three
 * mutable fields, so an instance must not be changed while it sits in a hashed set or map.
 */
package com.lorrafen.abtest.config

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event

/**
 * Server-driven event model.
 *
 * @property name event name
 * @property service destination for the event
 * @property params map of event parameters
 */
class ServerEvent(
    var name: String = "",
    var service: String = "",
    var params: Map<String, String> = emptyMap()
) {

    /**
     * Builds a custom event named after name and sent to service with every param; only when
     * service is exactly the lowercase "adjust" does the name also become the token.
     */
    fun toAnalyticsEvent(): Event {
        return CustomEvent.CustomEventBuilder(name).apply {
            addService(service)
            putAll(params)
            if ("adjust" == service) {
                setAdjustToken(name)
            }
        }.buildCustomEvent()
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + service.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerEvent) return false

        if (name != other.name) return false
        if (service != other.service) return false
        if (params != other.params) return false

        return true
    }

    override fun toString(): String {
        return "ServerEvent(name='$name', service='$service', params=$params)"
    }
}
