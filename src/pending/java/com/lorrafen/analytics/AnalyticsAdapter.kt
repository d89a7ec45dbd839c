package com.lorrafen.analytics

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLogger

import g.a.p0.b_2
import g.a.p0.i_2

import org.json.JSONException

/**
 * Base for one analytics service. Its name is matched against CustomEvent.hasService to pick the
 * events it gets.
 */
internal abstract class AnalyticsAdapter protected constructor(
    val name: String
) {

    private val events = i_2.X0<CustomEvent>()
    protected val completion = b_2.L()

    protected abstract fun sendEvent(event: Event, eventInfo: EventInfo)

    @Throws(JSONException::class)
    protected abstract fun sendCustomEvent(event: RevenueEvent, eventInfo: EventInfo)

    init {
        // Listening starts only after completion finishes. On failure the error is logged and the
        // events stream is completed instead.
        completion.o { startListening() }
            .p {
                AnalyticsLogger.instance
                    .logSevereWithThrowable(it.message.orEmpty(), it)
                events.onComplete()
            }
            .z()
    }

    protected open fun shouldSend(event: CustomEvent): Boolean {
        return true
    }


    fun enqueue(event: CustomEvent) {
        events.onNext(event)
    }

    private fun startListening() {
        events.J { shouldSend(it) }
            .F { sendEventLog(it) }
            .A0()
    }

    /**
     * Sends event to service.
     *
     * @param event processed event
     */
    private fun sendEventLog(event: CustomEvent) {
        AnalyticsLogger.instance.logFine("Sending event ${event.name} to $name")

        val localEvent = event.event
        // RevenueEvent goes to sendCustomEvent, which may throw JSONException. Every other event
        // goes to sendEvent.
        when (localEvent) {
            is RevenueEvent -> sendCustomEvent(localEvent, event.eventInfo)
            else -> sendEvent(localEvent, event.eventInfo)
        }
    }
}
