/*
 * Loads server-side events as analytics events: loadEvents starts from the inherited connection
 * check and routes its result into requestEvents. That method builds a fetcher on the connection
 * manager's HTTP client. Failures are passed to logError, and the fetched DTO is mapped to events
 * by responseMapper.
 */
package events.server

import android.content.Context
import analytics.module.AnalyticsModule
import app.analytics.events.Event
import app.device.SessionDeviceInfo
import app.event.server.ServerEventsDto
import network.ConnectionRequirement
import network.NetworkManager
import nl.Single
import om.Schedulers

internal class ServerEventsLoader(
    context: Context,
    connectionManager: NetworkManager,
    private val deviceInfo: SessionDeviceInfo = SessionDeviceInfo(context),
    private val responseMapper: ServerEventsResponseMapper = ServerEventsResponseMapper()
) :
    ConnectionRequirement(context, connectionManager) {

    fun loadEvents(): Single<List<Event>> {
        return checkConnection()
            .K(Schedulers.c())
            .r { requestEvents(it) }
            .l { logError(it) }
            .y { responseMapper.mapResponse(it) }
    }

    private fun requestEvents(connected: Boolean): Single<ServerEventsDto> {
        // A new fetcher is created for each request, reusing the stored device info.
        val fetcher = ServerEventsFetcher(
            connectionManager.client,
            deviceInfo
        )
        return fetcher.observeEvents()
    }

    private fun logError(e: Throwable) {
        AnalyticsModule.instance.log("LoadServerEvents error: ${e.message}")
    }
}
