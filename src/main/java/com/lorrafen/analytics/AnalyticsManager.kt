/*
 * Collects events from EventRegistry into a queue. The queue is processed only after
 * serviceManager's config subject completes. Each event needs service info, is wrapped as a
 * CustomEvent, is counted when it aggregates, and goes to a priority stream (GDPR) or a regular
 * stream. Every adapter subscribes to both streams: priority events right away, regular events
 * only once the consent controller's observeApplies first emits true. Remote config updates are
 * passed to the aggregator, the server events controller and the properties reporter.
 */
package com.lorrafen.analytics

import android.content.Context
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.adjust.AdjustAnalytics
import com.lorrafen.analytics.aggregator.EventAggregator
import com.lorrafen.analytics.config.AnalyticsConfig
import com.lorrafen.analytics.config.AnalyticsConfigDeserializer
import com.lorrafen.analytics.deviceinfo.DevicePropertiesReporter
import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.eventinfo.EventInfoConfig
import com.lorrafen.analytics.ets.EtsAnalytics
import com.lorrafen.analytics.facebook.FacebookAnalyticsProvider
import com.lorrafen.analytics.firebase.FirebaseAnalyticsProvider
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.analytics.serverevents.ServerEventsController
import com.lorrafen.analytics.storage.EventStorage
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.config.ConfigManager
import com.lorrafen.consent.ConsentController
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.net.ConnectivityMonitor

import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.UnicastSubject

/**
 * Analytics controller class.
 * - Gathers events from all components.
 * - Initializes and sends events to analytics adapters.
 */
class AnalyticsManager private constructor(context: Context) : EventConsumer {

    companion object : RequiredLazy<AnalyticsManager, Context>(::AnalyticsManager)

    private val tag: String = "modules-analytics"

    /**
     * Holds consumed events until processEvents subscribes. The 50 is only a capacity hint, so the
     * buffer grows with the backlog.
     */
    private val eventQueue = UnicastSubject.create<Event>(50)
    /**
     * These are replay subjects, so each adapter's separate subscription sees every event
     * dispatched, including events from before it subscribed. The 50 is a capacity hint, not a
     * limit, so all events stay retained.
     */
    private val priorityEvents = ReplaySubject.create<CustomEvent>(50)
    private val regularEvents = ReplaySubject.create<CustomEvent>(50)

    private val storage = EventStorage(context)
    private val registry = EventRegistry.getInstance()
    /**
     * Despite its name, this is the consent controller. Its observeApplies gates regular events
     * for every adapter.
     */
    private val connectivity = ConsentController.getInstance()
    private val serviceManager = EventInfoConfig(
        context,
        ActivityTracker.sessionTracker,
        IdentificationProvider.getInstance(),
        storage
    )

    /**
     * This adapter is also part of the adapters set, so it receives events like the others.
     */
    private val defaultAdapter = AdjustAnalytics(context)

    private val adapters: Set<AnalyticsAdapter> = setOf(
        defaultAdapter,
        EtsAnalytics(context),
        FirebaseAnalyticsProvider(context),
        FacebookAnalyticsProvider(context, connectivity)
    )

    private val eventSender = EventAggregator(
        ConnectivityMonitor.create(context),
        ActivityTracker.sessionTracker,
        storage,
        registry,
        serviceManager.aggregationSubject
    )

    private val collector = ServerEventsController(
        context,
        ConnectivityMonitor.create(context),
        connectivity,
        ActivityTracker.sessionTracker,
        IdentificationProvider.getInstance(),
        registry
    )

    private val tracker = DevicePropertiesReporter(context, registry)

    init {
        // Config errors are logged and then turned into completion, so a failed config stream
        // stops updates without surfacing an error.
        ConfigManager.instance.observeConfig(
            AnalyticsConfig::class.java,
            AnalyticsConfigDeserializer()
        )
            .doOnNext { applyConfig(it) }
            .doOnNext { logConfigUpdated(it) }
            .doOnError { logConfigError(it) }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()

        // Event processing starts only when this subject completes. On error the queue is errored
        // instead, so processEvents never runs and no events are sent.
        serviceManager.configSubject
            .doOnComplete { onStart() }
            .doOnError { onInitError(it) }
            .subscribe({}, {})

        adapters.forEach {
            subscribeAdapter(it)
        }

        // Forwards every event from the app-level analytics manager into this module's registry.
        app.analytics2.AnalyticsManager.subscribe(AppEventForwarder(registry))
    }

    override fun consume(event: Event) {
        // Locked because consume may be called from several threads, and a subject's onNext calls
        // must not overlap.
        synchronized(eventQueue) {
            eventQueue.onNext(event)
        }
    }

    /**
     * Determines if provided [event] should be sent by [adapter].
     */
    private fun acceptsForAdapter(adapter: AnalyticsAdapter, event: CustomEvent): Boolean {
        return event.hasService(adapter.name)
    }

    /**
     * Sends [event] to [adapter].
     */
    private fun dispatchToAdapter(adapter: AnalyticsAdapter, event: CustomEvent) {
        adapter.enqueue(event)
    }

    /**
     * Logs throwable in [priorityEvents].
     */
    private fun logSendError(e: Throwable) {
        AnalyticsLogger.instance.logSevereWithThrowable(e.message.orEmpty(), e)
    }

    /**
     * Returns the emitted flag unchanged, so only true values pass the filter.
     */
    private fun isConnected(state: Boolean) = state

    /**
     * Determines if provided queued [event] should be sent by [adapter].
     */
    private fun acceptsForAdapterQueue(adapter: AnalyticsAdapter, event: CustomEvent): Boolean {
        return event.hasService(adapter.name)
    }

    private fun sendToAdapter(adapter: AnalyticsAdapter, event: CustomEvent) {
        adapter.enqueue(event)
    }

    /**
     * Logs throwable in [adapter] queue.
     */
    private fun logAdapterError(e: Throwable) {
        AnalyticsLogger.instance.logSevereWithThrowable(e.message.orEmpty(), e)
    }

    private fun applyConfig(config: AnalyticsConfig) {
        eventSender.updateConfig(config.aggregatorConfig)
        collector.pushConfig(config.serverEventsConfig)
        tracker.updateConfig(config.propertiesConfig)
    }

    private fun logConfigUpdated(config: AnalyticsConfig) {
        AnalyticsLogger.instance.logFine("Analytics config updated")
    }

    private fun logConfigError(e: Throwable) {
        AnalyticsLogger.instance.logWarningWithThrowable("Error on config update", e)
    }

    private fun onStart() {
        processEvents()
    }

    private fun onInitError(e: Throwable) {
        AnalyticsLogger.instance.logSevereWithThrowable("Unable to initialize $tag", e)
        eventQueue.onError(e)
    }

    private fun processEvents() {
        eventQueue.observeOn(Schedulers.computation())
            .filter { hasServiceInfo(it) }
            .map { resolveEvent(it) }
            .doOnNext { dispatchEvent(it) }
            .subscribe()
    }

    private fun hasServiceInfo(event: Event): Boolean {
        // An event passes if its name is configured, or if it is itself an EventInfo and so
        // carries its own service info. Otherwise it is logged and dropped.
        return if (serviceManager.containsEvent(event.name) || event is EventInfo) {
            true
        } else {
            AnalyticsLogger.instance.logSevere("Unable to send event without service info: $event")
            false
        }
    }

    /**
     * Configured info takes precedence. Example: a configured event named "purchase" becomes
     * CustomEvent(event, its info). Otherwise an existing CustomEvent passes unchanged, or the
     * event is used as its own EventInfo.
     */
    private fun resolveEvent(event: Event): CustomEvent {
        val eventInfo = serviceManager.getEventInfo(event.name)

        return if (eventInfo != null) {
            CustomEvent(event, eventInfo)
        } else {
            when (event) {
                is CustomEvent -> event
                else -> CustomEvent(event, event as EventInfo)
            }
        }
    }

    private fun dispatchEvent(event: CustomEvent) {
        AnalyticsLogger.instance.logFine("Processed event: $event")

        // Aggregate events are counted in the aggregator before routing, whatever stream they
        // take.
        if (event.isAggregate) {
            eventSender.incrementEventCount(event)
        }

        // GDPR events use the ungated priority stream, so they reach adapters before consent
        // applies.
        if (event.isGdprEvent) {
            priorityEvents.onNext(event)
        } else {
            regularEvents.onNext(event)
        }
    }

    /**
     * Each adapter only takes events whose services include its name.
     */
    private fun subscribeAdapter(adapter: AnalyticsAdapter) {
        priorityEvents.observeOn(Schedulers.computation())
            .filter { acceptsForAdapter(adapter, it) }
            .doOnNext { dispatchToAdapter(adapter, it) }
            .doOnError { logSendError(it) }
            .subscribe()

        // Waits for the first true, then subscribes to regularEvents, which replays the backlog.
        // Example: events A and B arrive, observeApplies emits false then true, and the adapter
        // receives A, B and everything after.
        connectivity.observeApplies()
            .filter { isConnected(it) }
            .take(1)
            .ignoreElements()
            .andThen(regularEvents)
            .observeOn(Schedulers.computation())
            .filter { acceptsForAdapterQueue(adapter, it) }
            .doOnNext { sendToAdapter(adapter, it) }
            .doOnError { logAdapterError(it) }
            .subscribe()
    }
}
