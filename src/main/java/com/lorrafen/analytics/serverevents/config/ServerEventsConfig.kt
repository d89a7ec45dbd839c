/*
 * Switch for server-side event loading; disabled() turns it off.
 */
package com.lorrafen.analytics.serverevents.config

data class ServerEventsConfig(
    val isEnabled: Boolean
) {
    companion object {
        fun disabled(): ServerEventsConfig = ServerEventsConfig(isEnabled = false)
    }
}
