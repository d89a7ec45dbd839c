package com.lorrafen.analytics.event

import android.os.Bundle
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.EventRegistry

/**
 * Representation of an [Event] that can be sent to analytics services.
 */
public interface Event {

    /** Event name. */
    public val name: String

    /** Event data. */
    public val data: Bundle

    /** Timestamp of event creation in unix format */
    public val timestamp: Long

    /** Check whether Event has any parameter */
    public fun hasData(): Boolean = data.size() > 0

    /**
     * The default consumer is fetched from EventRegistry on each call that omits it.
     */
    public fun send(consumer: EventConsumer = EventRegistry.getInstance()) {
        consumer.consume(this)
    }

    /** Builder based on AbstractEventBuilder, used only for build Event instance */
    public class PlainEventBuilder(
        private val name: String,
        data: Bundle = Bundle()
    ) : AbstractEventBuilder<PlainEventBuilder>(data) {

        /**
         * Returning this keeps chained put calls on one builder.
         */
        override fun build(): PlainEventBuilder = this

        /**
         * The event keeps this builder's Bundle itself, so later puts also change it.
         */
        public fun buildEvent(): Event = EventImpl(name, eventData)
    }

    public companion object
}
