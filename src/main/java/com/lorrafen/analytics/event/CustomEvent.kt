package com.lorrafen.analytics.event

import android.os.Bundle
import com.lorrafen.analytics.EventConsumer

/**
 * Wrapper class for [Event] extended by [EventInfo].
 */
public class CustomEvent(
    public val event: Event,
    public val eventInfo: EventInfo
) : Event by event, EventInfo by eventInfo {

    /**
     * Applies the interface default to the delegated data rather than calling the wrapped event's
     * hasData.
     */
    override fun hasData(): Boolean = super<Event>.hasData()

    // Hands this wrapper, not the wrapped event, to the consumer.
    override fun send(consumer: EventConsumer) {
        super<Event>.send(consumer)
    }

    /**
     * Checks if particular service is included into the [services].
     *
     * @param service Service name.
     *
     * @return 'true' if particular [service] is included into the [services] and 'false' otherwise.
     */
    public fun hasService(service: String?): Boolean = services.contains(service)

    /**
     * Two wrappers are equal when both the wrapped event and its info are equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is CustomEvent -> false
        event != other.event -> false
        eventInfo != other.eventInfo -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + eventInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomEvent(event=$event, eventInfo=$eventInfo)"
    }

    /** [Event] and [EventInfo] builder. */
    public class CustomEventBuilder(
        private val name: String,
        data: Bundle = Bundle(),
        private val services: MutableSet<String> = mutableSetOf(),
        private var adjustToken: String? = null,
        private var gdprEvent: Boolean = false,
        private var aggregate: Boolean = false,
        private var immediate: Boolean = false
    ) : AbstractEventBuilder<CustomEventBuilder>(data) {

        override fun build(): CustomEventBuilder = this

        /**
         * Each call makes a new EventImpl with its own timestamp. The new event shares this
         * builder's Bundle and services set, so later builder calls also change it.
         */
        public fun buildCustomEvent(): CustomEvent =
            CustomEvent(
                EventImpl(name, eventData),
                EventInfoImpl(
                    services,
                    adjustToken,
                    gdprEvent,
                    aggregate,
                    immediate
                ))

        /** Set Adjust token associated with the event */
        public fun setAdjustToken(adjustToken: String?): CustomEventBuilder =
            apply { this.adjustToken = adjustToken }

        public fun addService(service: String): CustomEventBuilder = apply {
            this.services.add(service)
        }

        /**
         * Replaces the whole set. Duplicate names collapse, and passing none leaves it empty.
         */
        public fun setServices(vararg services: String): CustomEventBuilder =
            apply {
                this.services.clear()
                this.services.addAll(services)
            }

    }

    public companion object
}
