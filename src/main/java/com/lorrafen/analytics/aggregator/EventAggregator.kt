/*
 * Counts a configured set of event names and periodically sends their totals as one counter event.
 * The name set arrives from the provider stream. A non-empty set enables a subscription to session
 * state changes, which start, stop and trigger flushes through a FlushTimer, and an empty set
 * tears that down. Each flush reads counts from the AggregationCounter on an io thread, renames ad
 * event keys to short aliases, and hands them with the current connection type to the event
 * consumer. The timer interval comes from config, which updateConfig can replace at any time.
 */
package com.lorrafen.analytics.aggregator

import com.lorrafen.analytics.ConnectionType
import com.lorrafen.analytics.CounterType
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.aggregation.config.EventAggregatorConfig
import com.lorrafen.analytics.aggregation.storage.AggregationCounter
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EventAggregator(
    private val connectionManager: ConnectivityMonitor,
    private val sessionTracker: SessionManager,
    private val settings: AggregationCounter,
    private val eventConsumer: EventConsumer,
    eventProvider: Observable<Set<String>>
) : FlushListener {

    private val flushTimer: FlushTimer = FlushTimer(this)
    private var timerSubscription: Disposable? = null
    private lateinit var events: Set<String>

    var config: EventAggregatorConfig = EventAggregatorConfig.createDefault()
        private set

    companion object {
        private val eventAliases = mapOf(
            "ad_banner_request" to "banner_request",
            "ad_banner_loaded" to "banner_loaded",
            "ad_banner_failed" to "banner_failed",
            "ad_interstitial_request" to "inter_request",
            "ad_interstitial_cached" to "inter_loaded",
            "ad_interstitial_failed" to "inter_failed",
            "ad_rewarded_request" to "rewarded_request",
            "ad_rewarded_cached" to "rewarded_loaded",
            "ad_rewarded_failed" to "rewarded_failed"
        )

        /**
         * Names without an alias pass through unchanged, e.g. ad_interstitial_cached becomes
         * inter_loaded but banner_click stays as it is.
         */
        fun mapEventName(eventName: String): String = eventAliases[eventName] ?: eventName
    }

    init {
        // Provider errors are swallowed, which leaves monitoring in whatever state the last list
        // produced.
        eventProvider.subscribe(this::handleEventList, { })
    }

    private fun handleEventList(events: Set<String>) {
        // An empty list stops the timer but keeps any earlier list in events.
        if (events.isEmpty()) {
            AnalyticsLogger.instance.logWarning("[Aggregator] Event list is empty, functionality disabled.")
            stopLifecycleMonitoring()
        } else {
            AnalyticsLogger.instance.logInfo("[Aggregator] initialized with events: $events")
            // events must be set before monitoring starts, since every flush reads it.
            this.events = events
            startLifecycleMonitoring()
        }
    }

    private fun loadAggregatedEvents(): Map<String, Int> {
        return settings.countEvents(events)
    }

    private fun sendAggregatedEvents(map: Map<String, Int>) {
        AnalyticsLogger.instance.logInfo("[Aggregator] Flushing data: $map")
        val builder = Event.PlainEventBuilder(CounterType.ad_count.toString())
        map.entries.forEach {
            val mappedEventName = mapEventName(it.key)
            builder.putInt(mappedEventName, it.value)
        }
        builder.putEnumValue(ConnectionType.connection, connectionManager.connectionType)
        val event = builder.buildEvent()
        event.send(eventConsumer)
    }

    private fun logFlushError(e: Throwable) {
        AnalyticsLogger.instance.logSevereWithThrowable("[Aggregator] Error on flushing aggregated event", e)
    }

    private fun startLifecycleMonitoring() {
        // A repeated non-empty list only replaces events and keeps the existing subscription.
        if (timerSubscription != null) {
            AnalyticsLogger.instance.logFine("[Aggregator] startLifecycleMonitoring skipped, already running")
        } else {
            // flatMap merges the state changes of every session emitted, so the streams of earlier
            // sessions stay subscribed too.
            timerSubscription = sessionTracker.sessionChanges.flatMap {
                it.stateChanges
            }.subscribe(this::onSessionStateChanged)
        }
    }

    // Session state 101 flushes and starts the timer, 103 starts it, 102 stops it and flushes
    private fun onSessionStateChanged(state: Int) {
        when (state) {
            101 -> {
                flush()
                flushTimer.start(config.flushIntervalSec)
            }
            103 -> {
                flushTimer.start(config.flushIntervalSec)
            }
            102 -> {
                flushTimer.stop()
                flush()
            }
        }
    }

    private fun stopLifecycleMonitoring() {
        timerSubscription?.dispose()
        timerSubscription = null
        flushTimer.stop()
    }

    override fun flush() {
        AnalyticsLogger.instance.logFine("[Aggregator] Flushing aggregated event")
        // Reading runs on an io thread and sending on a computation thread. An unset events list
        // throws inside the callable and reaches logFlushError like any other failure. The empty
        // error handler in subscribe keeps RxJava from raising an unhandled-error exception after
        // the log.
        Single.fromCallable {
            loadAggregatedEvents()
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .doOnSuccess(this::sendAggregatedEvents)
            .doOnError(this::logFlushError)
            .subscribe({ }, { })
    }

    fun incrementEventCount(event: Event) {
        // Reads the stored count for the event name through settings and logs that value.
        val counter : Int = settings.getCount(event.name)
        AnalyticsLogger.instance.logFine("[Aggregator] Increment event ${event.name} count to $counter")
    }

    fun updateConfig(newConfig: EventAggregatorConfig) {
        config = newConfig
        AnalyticsLogger.instance.logFine("[Aggregator] Config received $newConfig")
        // Only a changed interval reaches the timer, which restarts only if it is running; a
        // stopped timer picks up the new value on its next start.
        if (flushTimer.interval != config.flushIntervalSec) {
            flushTimer.updateInterval(config.flushIntervalSec)
        }
    }
}
