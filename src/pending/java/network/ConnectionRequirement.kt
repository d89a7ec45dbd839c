package network

import android.content.Context
import log.NetworkLog
import nl.y_2

internal open class ConnectionRequirement protected constructor(
    protected val context: Context,
    protected val connectionManager: NetworkManager
) {
    /**
     * Checks Network connection availability.
     * If there is no connection, this is logged.
     */
    protected fun checkConnection(): y_2<Boolean> {
        // The log line is written only when availability is false; a true result logs nothing.
        return y_2.x(connectionManager.isNetworkAvailable())
            .n {
                if (!it) {
                    NetworkLog.info("No Internet connection")
                }
            }
    }
}
