/*
 * Pairs whether a network is available with a connection type label.
 */
package com.lorrafen.net.connection

internal data class ConnectionInfo(
    val isNetworkAvailable: Boolean,
    val connectionType: String
)
