/*
 * Keeps the latest network connection type, seeded from the manager when constructed and replaced
 * on each value of its change stream, and adds it to every analytics event under the "connection"
 * key.
 */
package app.analytics.device

import app.analytics.events.Event
import app.analytics.info.EventInfoProvider
import network.NetworkManager

internal class ConnectionTypeTracker(connectionManager: NetworkManager) : EventInfoProvider {

    private var connectionType: String = connectionManager.connectionType()

    init {
        connectionManager.connectionTypeChanges()
                .doOnNext { updateConnectionType(it) }
                .subscribe()
    }

    private fun updateConnectionType(newType: String) {
        connectionType = newType
    }

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("connection", connectionType)
    }
}
