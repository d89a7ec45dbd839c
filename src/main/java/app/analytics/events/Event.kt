/*
 * Defines an analytics event as a name, a timestamp and a Bundle of data. NamedEventBuilder
 * produces plain EventImpl instances.
 */
package app.analytics.events

import android.os.Bundle
import app.analytics2.AnalyticsManager
import app.analytics2.EventConsumer

interface Event {

    val timestamp: Long

    val name: String

    val data: Bundle

    /**
     * An event with an empty bundle counts as invalid.
     */
    fun isValid(): Boolean = data.size() > 0

    /**
     * When no consumer is passed, the default is looked up on each call.
     */
    fun send(consumer: EventConsumer = AnalyticsManager.getInstance()) {
        consumer.consume(this)
    }

    companion object

    class NamedEventBuilder(
        private val name: String,
        data: Bundle = Bundle()
    ) : BundleEventBuilder<NamedEventBuilder>(data) {

        fun build(): Event {
            return EventImpl(name, bundle)
        }

        override fun builder() = this
    }
}
