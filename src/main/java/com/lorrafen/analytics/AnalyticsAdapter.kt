/*
 * Holds one analytics service's events until the subclass completes completion, then drains them
 * in order through shouldSend to sendEvent or sendCustomEvent. Events enqueued before then wait in
 * the unicast subject. If completion fails, the error is logged and the queue is closed, so later
 * events are dropped.
 */
package com.lorrafen.analytics

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLogger

import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.UnicastSubject

import org.json.JSONException

internal abstract class AnalyticsAdapter protected constructor(
    val name: String
) {

    /**
     * Buffers every enqueued event until startListening subscribes. A unicast subject accepts only
     * one observer, so startListening must run at most once.
     */
    private val events = UnicastSubject.create<CustomEvent>()
    /**
     * Subclasses complete this when they are ready to send, or signal an error to abandon the
     * queue.
     */
    protected val completion = CompletableSubject.create()

    protected abstract fun sendEvent(event: Event, eventInfo: EventInfo)

    @Throws(JSONException::class)
    protected abstract fun sendCustomEvent(event: RevenueEvent, eventInfo: EventInfo)

    init {
        completion.doOnComplete { startListening() }
            .doOnError {
                AnalyticsLogger.instance
                    .logSevereWithThrowable(it.message.orEmpty(), it)
                events.onComplete()
            }
            .subscribe({}, {})
    }

    /**
     * Subclasses override this to skip events for their service. By default every event is sent.
     */
    protected open fun shouldSend(event: CustomEvent): Boolean {
        return true
    }


    fun enqueue(event: CustomEvent) {
        events.onNext(event)
    }

    private fun startListening() {
        events.filter { shouldSend(it) }
            .doOnNext { sendEventLog(it) }
            .subscribe()
    }

    /**
     * Sends event to service.
     *
     * @param event processed event
     */
    private fun sendEventLog(event: CustomEvent) {
        AnalyticsLogger.instance.logFine("Sending event ${event.name} to $name")

        val localEvent = event.event
        // JSON failures from revenue events are logged and swallowed, so one bad event does not
        // end the listening stream.
        when (localEvent) {
            is RevenueEvent -> try {
                sendCustomEvent(localEvent, event.eventInfo)
            } catch (e: JSONException) {
                AnalyticsLogger.instance.logSevereWithThrowable(e.message.orEmpty(), e)
            }
            else -> sendEvent(localEvent, event.eventInfo)
        }
    }
}
