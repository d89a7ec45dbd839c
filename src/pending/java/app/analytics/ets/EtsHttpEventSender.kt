/*
 * Sends ETS events by wrapping them in an EtsRequest, either a single event or a batch, together
 * with the device adid and the app id. The request is passed to the client's sendRequest, and its
 * result code is returned unchanged. When no adid is available, both methods return 1 without
 * contacting the client.
 */
package app.analytics.ets

import androidx.annotation.WorkerThread
import com.lorrafen.analytics.ets.db.entity.EventDbo
import device.DeviceInfoProvider

/**
 * ETS event sender that passes requests to an [EtsClient].
 */
internal class EtsHttpEventSender(
    private val appId: String,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val connectionManager: EtsClient,
) : EtsEventSender {

    @WorkerThread
    override fun sendBatch(events: List<EventDbo>): Int {
        // A null adid short-circuits with code 1, so nothing is sent for devices without an
        // advertising id.
        val adid = deviceInfoProvider.adid ?: return 1

        return EtsRequest.BatchEvent(adid, appId, events)
            .let(connectionManager::sendRequest)
    }

    @WorkerThread
    override fun sendEvent(event: EventDbo): Int {
        val adid = deviceInfoProvider.adid ?: return 1

        return EtsRequest.SingleEvent(adid, appId, event)
            .let(connectionManager::sendRequest)
    }
}
