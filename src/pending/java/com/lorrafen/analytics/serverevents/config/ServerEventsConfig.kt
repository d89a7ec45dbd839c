package com.lorrafen.analytics.serverevents.config

internal data class ServerEventsConfig(
    val isEnabled: Boolean
) {
    companion object {
        /**
         * A config with server event loading switched off.
         */
        fun disabled(): ServerEventsConfig = ServerEventsConfig(isEnabled = false)
    }
}
