/*
 * Identifies an impression with a random UUID made once per instance, plus an attempt counter;
 * both are written into analytics events.
 */
package ads.events

import app.analytics.events.Event
import java.util.UUID

/**
 * Default implementation of [ImpressionInfo] with randomly generated [String] ID.
 */
class RandomImpressionInfo : ImpressionInfo {

    override val id: String = UUID.randomUUID().toString()

    /**
     * Starts at 0 and changes only through incrementAttempts, so an event reports the retries
     * counted before it is built.
     */
    var attempts: Int = 0
        private set

    /**
     * Increase inner attempts counter.
     */
    override fun incrementAttempts() {
        attempts += 1
    }

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        with(eventBuilder) {
            putValue("impression_id", id)
            putInt("attempts_count", attempts)
        }
    }

    override fun toString(): String {
        return "id=$id"
    }
}
