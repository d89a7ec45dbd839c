/*
 * Fetches server-side events and forwards each one to the analytics consumer. Loading starts from
 * a callback on the consent facade's command stream. startLoading chains an advertising-id lookup,
 * the session-active stream and the configs pushed through updateConfig, logging at each stage. It
 * ends by calling loadServerEvents with a config. That config arrives through configSubject, so
 * updateConfig must be called for the chain to reach loading.
 */
package app.serverevents

import android.content.Context
import advertising.AdIdSource
import app.analytics2.EventConsumer
import events.config.ServerEventsConfig
import app.consent.ConsentFacade
import app.analytics.events.Event
import analytics.module.AnalyticsModule
import network.NetworkManager
import pm.a_2
import events.server.ServerEventsLoader
import session.SessionTracker

internal class ServerEventsManager(
    context: Context,
    connectionManager: NetworkManager,
    consent: ConsentFacade,
    private val sessionTracker: SessionTracker,
    private val identification: AdIdSource,
    private val analytics: EventConsumer,
    private val requestManager: ServerEventsLoader = ServerEventsLoader(context, connectionManager)
) {

    private val configSubject = a_2.T0<ServerEventsConfig>()

    init {
        // The command value itself is never inspected, so any command starts a load.
        consent.observeCommands().y {
            startLoading()
        }
    }

    private fun startLoading() {
        identification.getAdInfoIdAsync().w().m {
            AnalyticsModule.info("[ServerEvents] identification loading completed")
        }.g(
            sessionTracker.observeSessionActive()
        ).G {
            it
        }.C {
            AnalyticsModule.info("[ServerEvents] New session started, waiting for config")
        }.R {
            configSubject.I()
        }.C {
            AnalyticsModule.info("[ServerEvents] Config is received, isEnabled: ${it.isEnabled}")
        }.G {
            // This lambda reduces the received config to its isEnabled flag, the value just
            // logged.
            it.isEnabled
        }.C {
            loadServerEvents(it)
        }.v0()
    }

    private fun loadServerEvents(config: ServerEventsConfig) {
        AnalyticsModule.info("[ServerEvents] start loading server side events")
        requestManager.loadEvents().l {
            AnalyticsModule.info("[ServerEvents] loading server side events failed: ${it.message}")
        }.D {
            emptyList<Event>()
        }.n {
            AnalyticsModule.info("[ServerEvents] events received (count: ${it.size}, start sending")
            // Events go to analytics one at a time in list order, and an empty list sends nothing.
            it.forEach {
                analytics.consume(it)
            }
        }.G()
    }

    fun updateConfig(config: ServerEventsConfig) {
        // startLoading reads configs pushed here through configSubject, after it logs a new
        // session.
        configSubject.onNext(config)
    }
}
