/*
 * Stamps each consumed event's data bundle with the shared params, a sequence number and the
 * current session id, then replays it to subscribers on the computation scheduler. One lock on
 * events covers param changes and stamping together, so each event sees a consistent param set and
 * sequence numbers follow emission order.
 */
package com.lorrafen.analytics

import android.os.Bundle
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLogger

import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

import java.util.concurrent.atomic.AtomicInteger

internal object EventRegistry : EventProperties, EventConsumer {

    private val sessionManager = ActivityTracker.sessionTracker
    /**
     * Keeps only the last 50 events for late subscribers. Older ones are not replayed.
     */
    private val events = ReplaySubject.createWithSize<Event>(50)

    /**
     * List of params sent with every event.
     */
    private val params = Bundle()

    /**
     * Sequence num to attach to event.
     */
    private val sequence = AtomicInteger()

    private const val TAG = "modules-analytics"

    @JvmStatic
    fun getInstance(): EventRegistry = this

    override fun putParam(key: String, value: Any?) {
        // Values are stored as strings, so a null value is stored as the text "null".
        synchronized(events) { params.putString(key, value.toString()) }
    }

    override fun removeParam(key: String) {
        synchronized(events) { params.remove(key) }
    }

    override fun consume(event: Event) {
        synchronized(events) {
            event.data.apply {
                putAll(params)
                // The counter starts at zero, so the first event gets seq_num 1.
                putInt("seq_num", sequence.incrementAndGet())
                putInt("session", sessionManager.session.id)
            }

            AnalyticsLogger.instance.logFine("Register event $event")
            events.onNext(event)
        }
    }

    fun subscribe(consumer: EventConsumer) {
        events.observeOn(Schedulers.computation())
            .doOnNext {
                // Exceptions from the consumer are caught for each event, so one failure does not
                // end that consumer's subscription.
                try {
                    consumer.consume(it)
                } catch (e: Exception) {
                    AnalyticsLogger.instance.logSevereWithThrowable(e.message.orEmpty(), e)
                }
            }
            .doOnError { e ->
                AnalyticsLogger.instance.logSevereWithThrowable(e.message.orEmpty(), e)
            }
            .subscribe()
    }
}
