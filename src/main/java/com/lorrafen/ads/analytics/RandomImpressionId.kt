/*
 * An impression id drawn once per instance from a random UUID, sent as impression_id, and rendered
 * by toString as id=<uuid>.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.analytics.event.Event
import java.util.UUID

internal class RandomImpressionId : ImpressionId {

    override val id: String = UUID.randomUUID().toString()

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString("impression_id", id)
    }

    override fun toString(): String {
        return "id=$id"
    }
}
