/*
 * Hands out retry delays from a strategy list, advancing on each nextDelay and then staying on the
 * last entry. Later network-available reports and application state 101 reset it to the first
 * delay. A lock keeps index and list consistent.
 */
package com.lorrafen.ads.control

import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class DefaultRetryDelayProvider(
    strategy: List<Long>,
    connectionManager: ConnectivityMonitor,
    applicationTracker: ApplicationStateSource,
) : RetryDelayProvider {

    override var strategy: List<Long> = strategy
        set(value) {
            if (value == field) return
            lock.withLock {
                val localRetryIndex = retryIndex

                // Index 0 stays 0; otherwise the same delay is looked up in the new list.
                val newRetryIndex = if (localRetryIndex == 0) 0 else {
                    // returns -1 if doesn't contain value
                    value.indexOf(field[localRetryIndex])
                }

                // otherwise move to the first delay not shorter than the current one, or to the last
                retryIndex = if (newRetryIndex < 0) {
                    // Example: old [1, 5, 10] at index 2 and new [2, 4, 8]: 10 is absent and no
                    // delay is at least 10, so the index becomes that of 8, which is 2; with new
                    // [2, 12, 20] it becomes 1.
                    val currentDelay = field[localRetryIndex]
                    val indexForOldValue = value.indexOfFirst { it >= currentDelay }
                    val defaultValue = value.last()
                    value.indexOf(value.getOrNull(indexForOldValue) ?: defaultValue)
                } else {
                    newRetryIndex
                }
                field = value
            }
        }

    private var retryIndex: Int = 0
    private val lock = ReentrantLock()

    init {
        if (strategy.isEmpty()) {
            throw IllegalArgumentException("Retry Strategy can't be empty")
        }
        // skip(1) ignores the first emitted value, so only later reports of an available network
        // reset the delays.
        connectionManager.observeNetworkAvailability()
            .skip(1)
            .filter { it.isTrue() }
            .subscribe { resetOnConnected(it) }

        applicationTracker.asObservable(startWithCurrent = true)
            .filter { it.isRetryTrigger() }
            .subscribe { resetOnRetryTrigger(it) }
    }

    private fun Boolean.isTrue(): Boolean = this

    private fun resetOnConnected(connected: Boolean) {
        reset()
    }

    private fun Int.isRetryTrigger(): Boolean =
        when (this) {
            101 -> true
            else -> false
        }

    private fun resetOnRetryTrigger(state: Int) {
        reset()
    }

    /**
     * With [1, 5, 10], successive calls return 1, 5, 10, 10 until a reset.
     */
    override fun nextDelay(): Long {
        lock.withLock {
            val currentDelay = strategy[retryIndex]
            if (retryIndex + 1 < strategy.size) {
                retryIndex++
            }
            return currentDelay
        }
    }

    override fun reset() {
        lock.withLock {
            retryIndex = 0
        }
    }
}
