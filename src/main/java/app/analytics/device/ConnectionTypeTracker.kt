package app.analytics.device

import app.analytics.events.Event
import commoninfo.CommonInfo
import network.NetworkManager

internal class ConnectionTypeTracker(connectionManager: NetworkManager) : CommonInfo {

    /**
     * Seeded with the current type, so events carry a value before any change arrives.
     */
    private var connectionType: String = connectionManager.connectionType()

    init {
        connectionManager.connectionTypeChanges()
                .C { updateConnectionType(it) }
                .v0()
    }

    private fun updateConnectionType(newType: String) {
        connectionType = newType
    }

    /**
     * Reports the most recently received type.
     */
    override fun populate(eventBuilder: Event.NamedEventBuilder) {
        eventBuilder.putValue("connection", connectionType)
    }
}
