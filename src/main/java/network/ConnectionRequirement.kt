package network

import android.content.Context
import log.NetworkLog
import io.reactivex.Single

internal open class ConnectionRequirement protected constructor(
    protected val context: Context,
    protected val connectionManager: NetworkManager
) {
    /**
     * Checks Network connection availability.
     * If there is no connection, this is logged.
     */
    protected fun checkConnection(): Single<Boolean> {
        // The log line is written only when availability is false; a true result logs nothing.
        return Single.just(connectionManager.isNetworkAvailable())
            .doOnSuccess {
                if (!it) {
                    NetworkLog.info("No Internet connection")
                }
            }
    }
}
