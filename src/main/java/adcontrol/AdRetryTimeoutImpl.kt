package adcontrol

import app.state.AppState
import app.state.ForegroundTracker
import network.NetworkManager

/**
 * Rewinds when the network comes back and when the app comes to the foreground, like the ads
 * module's DefaultRetryDelayProvider. A new strategy starts from its first delay.
 */
internal class AdRetryTimeoutImpl(
    strategy: List<Long>,
    connectionManager: NetworkManager,
    applicationTracker: ForegroundTracker
) : AdRetryTimeout {

    private var retryIndex = 0

    override var strategy: List<Long> = strategy
        @Synchronized set(value) {
            if (value != field) retryIndex = 0
            field = value
        }

    init {
        connectionManager.networkAvailabilityChanges()
            .skip(1)
            .filter { it }
            .subscribe { reset() }
        applicationTracker.asObservable()
            .filter { it == AppState.FOREGROUND }
            .subscribe { reset() }
    }

    @Synchronized
    override fun nextDelay(): Long {
        val delay = strategy[retryIndex]
        if (retryIndex + 1 < strategy.size) retryIndex++
        return delay
    }

    @Synchronized
    override fun reset() {
        retryIndex = 0
    }
}
