/*
 * Fetches server-side events and forwards them to the event consumer, once for each new active
 * session. Nothing starts until consent first applies. After that the chain waits for the
 * advertising ID lookup and reacts to each session becoming active. It then takes the latest
 * config pushed through pushConfig and loads events only when that config is enabled.
 */
package com.lorrafen.analytics.serverevents

import android.content.Context
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig
import com.lorrafen.analytics.serverevents.loader.ServerEventsLoader
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.subjects.BehaviorSubject

@Suppress("UnusedPrivateMember")
internal class ServerEventsController(
    context: Context,
    connectionManager: ConnectivityMonitor,
    consent: ConsentFacade,
    private val sessionTracker: SessionManager,
    private val identification: IdentificationProvider,
    private val analytics: EventConsumer,
    private val requestManager: ServerEventsLoader = ServerEventsLoader(
        context,
        connectionManager
    )
) {

    /**
     * BehaviorSubject replays the last pushed config, so a session that starts after pushConfig
     * proceeds at once; before any push, it waits for the first one.
     */
    private val configSubject = BehaviorSubject.create<ServerEventsConfig>()

    init {
        // start observing sessions once consent is given
        consent
            .observeApplies()
            .filter { it }
            .firstOrError()
            .doOnSuccess {
                observeSessions()
            }
            .subscribe()
    }

    private fun observeSessions() {
        identification
            .adInfoIdSingle
            .ignoreElement()
            .doOnComplete {
                AnalyticsLogger.instance.logFine("[ServerEvents] identification loading completed")
            }
            .andThen(sessionTracker.activeChanges)
            .filter { it }
            .doOnNext {
                AnalyticsLogger.instance.logFine("[ServerEvents] New session started, waiting for config")
            }
            .flatMapSingle { configSubject.firstOrError() }
            .doOnNext { AnalyticsLogger.instance.logFine("[ServerEvents] Config is received, isEnabled: ${it.isEnabled}") }
            .filter { it.isEnabled }
            .doOnNext { loadServerEvents(it) }
            .subscribe()
    }

    private fun loadServerEvents(config: ServerEventsConfig) {
        AnalyticsLogger.instance.logFine("[ServerEvents] start loading server side events")
        requestManager
            .loadEvents()
            .doOnError {
                AnalyticsLogger.instance.logFine("[ServerEvents] loading server side events failed: ${it.message}")
            }
            .onErrorReturn { emptyList() }
            .doOnSuccess { sendEvents(it) }
            .subscribe()
    }

    private fun sendEvents(events: List<Event>) {
        AnalyticsLogger.instance.logFine("[ServerEvents] events received (count: ${events.size}, start sending")
        events.forEach {
            analytics.consume(it)
        }
    }

    fun pushConfig(config: ServerEventsConfig) {
        configSubject.onNext(config)
    }
}
