/*
 * Chooses the active refresh-rate strategy from a barrier count and answers precache-timeout and
 * show-time queries from it. increaseBarrier raises the count, a stopped session resets it to
 * zero, and setStrategies swaps the list. Each of these re-runs selection.
 */
package app.refresh

import com.lorrafen.ads.AdNetwork
import logging.Logs.logger
import session.SessionTracker
import com.lorrafen.lifecycle.session.STATE_STOPPED
import strategy.RefreshRateStrategy

internal class RefreshRateManager(
    strategy: List<RefreshRateStrategy>,
    sessionTracker: SessionTracker
) {

    private var strategies: List<RefreshRateStrategy> = strategy
    /**
     * first() throws on an empty list, so at least one strategy is required.
     */
    private var currentStrategy: RefreshRateStrategy = strategies.first()

    private var barrierCount = 0

    val precacheTimeoutMillis: Long
        get() {
            val precache = currentStrategy.precacheTimeoutMillis()
            logger.info("[RefreshRate] PrecacheTimeoutMillis: $precache")
            return precache
        }

    init {
        sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            .filter { it == STATE_STOPPED }
            .subscribe {
                resetBarrier()
            }
    }

    fun getTimeShowMillis(network: AdNetwork): Long {
        val timeShow = currentStrategy.timeShowMillis(network)
        logger.info("[RefreshRate] TimeShowMillis: $timeShow")
        return timeShow
    }

    fun increaseBarrier() {
        barrierCount += 1
        selectStrategy()
        logger.debug("[RefreshRate] barrier count increased: $barrierCount")
    }

    fun setStrategies(value: List<RefreshRateStrategy>) {
        strategies = value
        selectStrategy()
    }

    private fun resetBarrier() {
        logger.debug("[RefreshRate] reset barrier")
        barrierCount = 0
        selectStrategy()
    }

    private fun selectStrategy() {
        // Picks the last strategy in list order whose threshold is at most the count. For example,
        // thresholds 0, 2 and 5 with a count of 3 select the strategy at 2. last throws if none
        // qualifies, so the list needs an entry reachable at count 0.
        strategies.last { strategy: RefreshRateStrategy ->
            strategy.barrierThreshold() <= barrierCount
        }.let { strategy ->
            if (currentStrategy != strategy) {
                currentStrategy = strategy
                logger.info("[RefreshRate] strategy changed to: $strategy")
            }
        }
    }
}
