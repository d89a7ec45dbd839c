/*
 * Adds the current connection type to each event under the key connection. The value starts from
 * the monitor's current type and is replaced by every update from observeConnectionType, which is
 * subscribed once at construction.
 */
package com.lorrafen.r.t.metadata

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.net.ConnectivityMonitor

/**
 * Enriches event with info about network connection
 */
class ConnectionEventProvider constructor(connectivityMonitor: ConnectivityMonitor) : EventProvider {
    private var connectionType: String = connectivityMonitor.connectionType

    init {
        connectivityMonitor.observeConnectionType()
            .doOnNext { connectionType = it }
            .subscribe()
    }

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putString("connection", connectionType)
    }

}
