/*
 * An impression id that wraps a string supplied by the caller. Because it is a data class, two
 * instances with the same string are equal.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.analytics.event.Event

internal data class StringImpressionId(
    override val id: String
) : ImpressionId {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString("impression_id", id)
    }

    override fun toString(): String {
        return "id=$id"
    }
}
