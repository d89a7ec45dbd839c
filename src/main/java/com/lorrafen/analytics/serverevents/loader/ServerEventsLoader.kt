/*
 * Combines the network-availability check from BaseNetworkRequest with ServerEventRequest and
 * ServerEventResponseMapper into one Single of events. Errors from either step are logged and
 * still passed on, so the caller decides how to handle them.
 */
package com.lorrafen.analytics.serverevents.loader

import android.content.Context
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.analytics.server.dto.ServerEventsDto
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.web.utils.DeviceInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ServerEventsLoader(
    context: Context,
    connectionManager: ConnectivityMonitor,
    private val deviceInfo: DeviceInfo = DeviceInfo(context),
    private val responseMapper: ServerEventResponseMapper = ServerEventResponseMapper()

) : BaseNetworkRequest(context,connectionManager) {

    /**
     * Emits loaded and parsed events. Emitter subscribed on [Schedulers.io].
     */
    fun loadEvents(): Single<List<Event>> = observeNetworkAvailable()
        .subscribeOn(Schedulers.io())
        .flatMap {
            requestEvents(it)
        }
        .doOnError {
            logError(it)
        }
        .map { responseMapper.map(it) }

    private fun requestEvents(isConnected: Boolean): Single<ServerEventsDto> {
        // A new request object is built for each load, using the client from connectionManager.
        return ServerEventRequest(connectionManager.client, deviceInfo)
            .exec()
    }

    private fun logError(it: Throwable) {
        AnalyticsLogger.instance.logSevere("LoadServerEvents error: ${it.message}")
    }
}
