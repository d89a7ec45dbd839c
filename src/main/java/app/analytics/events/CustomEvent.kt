/*
 * Joins an event's name, data and timestamp with delivery details by delegating to one object of
 * each kind. CustomEventBuilder gathers both through the inherited Bundle setters and its own
 * service and token setters, and build() splits them into an EventImpl and an EventInfoImpl.
 */
package app.analytics.events

import android.os.Bundle
import app.analytics2.EventConsumer

data class CustomEvent internal constructor(
    val event: Event,
    val eventInfo: EventInfo
) : Event by event, EventInfo by eventInfo {

    override fun isValid() = super.isValid()

    /**
     * Overridden so the default send runs on this wrapper. Plain delegation would hand the inner
     * event to the consumer and drop the services, token and flags.
     */
    override fun send(consumer: EventConsumer) = super.send(consumer)

    /**
     * A null name never matches, since services holds only non-null strings.
     */
    fun hasService(service: String?): Boolean = services.contains(service)

    internal companion object

    class CustomEventBuilder(
        private val name: String,
        data: Bundle = Bundle(),
        private val services: MutableSet<String> = mutableSetOf(),
        private var adjustToken: String? = null,
        private val gdprEvent: Boolean = false,
        private val immediate: Boolean = false
    ) : BundleEventBuilder<CustomEventBuilder>(data) {

        /**
         * The built event keeps this builder's bundle and services set by reference, so builder
         * calls made after build also change it.
         */
        fun build(): CustomEvent {
            val event = EventImpl(name = name, data = bundle)
            val info = EventInfoImpl(
                services = services,
                adjustToken = adjustToken,
                gdprEvent = gdprEvent,
                immediate = immediate
            )
            return CustomEvent(event, info)
        }

        /**
         * Set Adjust token for the event
         */
        @Suppress("unused")
        fun adjustToken(adjustToken: String?) = apply {
            this.adjustToken = adjustToken
        }

        /**
         * Set service, that needs to consume this event
         */
        @Suppress("unused")
        fun service(service: String) = apply {
            // Replaces rather than adds: service("a").service("b") leaves only "b".
            services(service)
        }

        /**
         * Set services, that need to consume this event
         */
        @Suppress("unused")
        fun services(vararg services: String) = apply {
            this.services.clear()
            this.services.addAll(services)
        }

        override fun builder() = this
    }
}
