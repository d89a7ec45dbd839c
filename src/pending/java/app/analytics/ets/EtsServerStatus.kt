package app.analytics.ets

import nl.r_2

/**
 * Server availability is tracked apart from connectivity: the server can be unavailable while the
 * network is up.
 */
internal interface EtsServerStatus {

    val deviceId: String?

    val isServerAvailable: Boolean

    /**
     * Observe server availability changes.
     */
    fun observeAvailability(): r_2<Boolean>

    /**
     * Observe internet connection status.
     */
    fun observeConnection(): r_2<Boolean>
}
