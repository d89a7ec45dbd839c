/*
 * Wraps events with the device adid and the app id into a ClientRequest and hands it to the
 * EtsClient, returning its code. Without an adid, nothing is sent.
 */
package com.lorrafen.analytics.client

import com.lorrafen.analytics.ets.db.event.EventDbo
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider

/**
 * Implementation of event sender, that uses EtsClient.
 */
internal class EventSenderImpl(
    private val appId: String,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val connectionManager: EtsClient
) : EventSender {

    override fun sendBatch(events: List<EventDbo>): Int {
        val adid = deviceInfoProvider.getAdidOrNull() ?: return 1 //no adid
        val clientRequest = ClientRequest.BatchEvent(adid, appId, events)
        // Codes from here are 0 on success, or 2, 4 or 6 on failure.
        return connectionManager.send(clientRequest)
    }

    override fun sendSingle(event: EventDbo): Int {
        val adid = deviceInfoProvider.getAdidOrNull() ?: return 1 //no adid
        val clientRequest = ClientRequest.SingleEvent(adid, appId, event)
        return connectionManager.send(clientRequest)
    }

}
