package app.analytics2

import android.os.Bundle
import analytics.module.AnalyticsModule
import app.analytics.events.Event
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import com.lorrafen.activity.ActivityTracker
import java.util.concurrent.atomic.AtomicInteger

/**
 * Analytics Manager with event queue and service dispatcher.
 * Using for serialize, place event and it's properties into queue and
 * then dispatching event to all services.
 */
internal object AnalyticsManager : EventProperties, EventConsumer
{
    private val session = ActivityTracker.sessionTracker

    /**
     * Queue of registered events.
     */
    private val queue = ReplaySubject.createWithSize<Event>(50)

    /**
     * Common event params.
     * Save params than register on every event.
     */
    private val commonParams = Bundle()

    /**
     * Event number.
     */
    private val sequenceNumber = AtomicInteger()

    private val moduleName = "modules-analytics"

    // Returns the singleton itself for callers that expect a getInstance() accessor.
    @JvmStatic
    fun getInstance(): AnalyticsManager
    {
        return this
    }

    /**
     * Set event property.
     * @param key Name of property
     * @param value Value of property
     */
    override fun setProperty(
        key: String,
        value: Any?
    )
    {
        // Values are stored as strings, so a null value is stored as "null" rather than removing
        // the key.
        synchronized(queue) {
            commonParams.putString(key, value.toString())
        }
    }

    /**
     * Remove event property.
     * @param key Name of property.
     */
    override fun removeProperty(key: String)
    {
        synchronized(queue) {
            commonParams.remove(key)
        }
    }

    /**
     * Subscribe services.
     */
    fun subscribe(consumer: EventConsumer)
    {
        // Each call creates a separate subscription for one consumer. Delivery errors are logged
        // instead of propagated.
        queue.observeOn(Schedulers.computation())
            .doOnNext { event -> deliverEvent(consumer, event) }
            .doOnError { error -> logError(error) }
            .subscribe()
    }

    private fun deliverEvent(
        eventConsumer: EventConsumer,
        event: Event
    )
    {
        try {
            eventConsumer.consume(event)
        } catch (e: Exception) {
            logError(e)
        }
    }

    private fun logError(error: Throwable)
    {
        AnalyticsModule.error(error.message.orEmpty(), error)
    }

    override fun consume(event: Event)
    {
        // Locked so that seq_num order matches the order events enter the queue when consume runs
        // on several threads.
        synchronized(queue) {
            event.data.apply {
                // Common properties are merged first, so a property named seq_num or session is
                // overwritten by the values below.
                putAll(commonParams)
                putInt("seq_num", sequenceNumber.incrementAndGet())
                putInt("session", session.session.id)
            }
            AnalyticsModule.debug("Register event $event")
            queue.onNext(event)
        }
    }
}
