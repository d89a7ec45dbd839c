package app.analytics2

import analytics.module.AnalyticsModule
import app.analytics.events.CustomEvent
import app.analytics.events.Event
import app.analytics.events.EventInfo
import event.RevenueEvent
import pm.c
import pm.i_2

internal abstract class AnalyticsService protected constructor(serviceName: String)
{
    val serviceName: String

    protected val logPrefix: String

    /**
     * Subject for registering events in the pipeline.
     */
    private val eventSubject = i_2.S0<CustomEvent>()

    /**
     * Signal of service initialization.
     */
    protected val initSignal = c.t<Unit>()

    /**
     * Becomes false once initSignal fails or completes without a value, and never returns to true.
     */
    val isEnabled: Boolean
        get() = enabled

    private var enabled = true

    /**
     * A value on initSignal starts dispatching. A failure, or completion without a value, disables
     * the service and completes eventSubject.
     */
    init
    {
        this.serviceName = serviceName
        logPrefix = "[" + serviceName.uppercase() + "]"

        nm.a_2.f(initSignal, {
            // on failure
            AnalyticsModule.error("$logPrefix service error: ${it.message.orEmpty()}", it)
            enabled = false
            eventSubject.onComplete()
        }, {
            // on complete -> if disabled
            AnalyticsModule.warning("$logPrefix service disabled.")
            enabled = false
            eventSubject.onComplete()
        }, {
            // on next
            AnalyticsModule.debug("$logPrefix service initialized.")
            subscribe()
        })
    }

    /**
     * Allowing sending an event to services.
     * @param customEvent An analytics event.
     * @return True if event should be sent, false otherwise.
     */
    protected open fun shouldSendEvent(customEvent: CustomEvent): Boolean
    {
        return true
    }

    /**
     * Only pushes into eventSubject. After the service is disabled the subject is completed.
     */
    fun sendEvent(customEvent: CustomEvent)
    {
        eventSubject.onNext(customEvent)
    }

    /**
     * Track an event.
     *
     * @param event An analytics event.
     * @param info Additional info.
     */
    protected abstract fun trackEvent(event: Event, info: EventInfo)

    /**
     * Track an ad revenue event.
     * @param event An analytics revenue event.
     * @param info Additional info.
     */
    protected abstract fun trackRevenue(event: RevenueEvent, info: EventInfo)

    /**
     * Subscription event from [eventSubject]
     */
    private fun subscribe()
    {
        // Each event is checked with shouldSendEvent and dispatched only when it returns true.
        eventSubject
            .G { customEvent -> filterEvent(customEvent) }
            .w0 { customEvent -> dispatchEvent(customEvent) }
    }

    private fun filterEvent(customEvent: CustomEvent): Boolean
    {
        return shouldSendEvent(customEvent)
    }

    /**
     * Dispatch incoming event
     * @param customEvent Params of typing event and event info.
     */
    private fun dispatchEvent(customEvent: CustomEvent)
    {
        AnalyticsModule.debug("Sending event " + customEvent.name + " to " + serviceName)
        val event = customEvent.event
        // Revenue events go to trackRevenue. Every other event goes to trackEvent with the same
        // info.
        if (event is RevenueEvent)
        {
            trackRevenue(event, customEvent.eventInfo)
        }
        else
        {
            trackEvent(event, customEvent.eventInfo)
        }
    }
}
