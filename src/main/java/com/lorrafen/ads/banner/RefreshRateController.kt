package com.lorrafen.ads.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.banner.config.BannerRefreshRate
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.lifecycle.session.SessionManager

/**
 * Controls all timers and counters related rules from
 * [BannerRefreshRate] config.
 */
internal class RefreshRateController(
    strategy: List<BannerRefreshRate>,
    sessionTracker: SessionManager
) {
    private var strategies: List<BannerRefreshRate> = strategy
    /**
     * The list must be non-empty; last() throws on an empty list.
     */
    private var currentStrategy: BannerRefreshRate =
        strategy.lastOrNull { it.switchBarrier <= 0 } ?: strategy.last()
    private var barrierCount: Int = 0

    init {
        // Session state 104 resets the barrier
        sessionTracker
            .sessionChanges
            .flatMap { it.stateChanges }
            .filter { it == 104 }
            .subscribe {
                resetBarrier()
            }
    }

    /**
     * Returns current precache timer length.
     */
    fun getPrecacheTimeoutMillis(): Long {
        return currentStrategy.precacheTimeLoadMillis.also {
            BannerLogger.fine("[RefreshRate] PrecacheTimeoutMillis: $it")
        }
    }

    /**
     * Returns delay needed before banner show.
     */
    fun getTimeShowMillis(network: AdNetwork?): Long {
        return currentStrategy.getTimeShowMillis(network).also {
            BannerLogger.fine("[RefreshRate] TimeShowMillis: $it")
        }
    }

    /**
     * Increase [barrierCount] counter.
     */
    fun increaseBarrier() = setBarrierCount(barrierCount + 1).also {
        BannerLogger.config("[RefreshRate] barrier count increased: $barrierCount")
    }

    private fun resetBarrier() {
        BannerLogger.config("[RefreshRate] reset barrier")
        setBarrierCount(0)
    }

    /**
     * Sets [barrierCount] to [count].
     */
    private fun setBarrierCount(count: Int) {
        barrierCount = count
        selectStrategy()
    }

    /**
     * Replaces current strategy if it differs.
     */
    private fun setCurrentStrategy(strategy: BannerRefreshRate) {
        if (currentStrategy == strategy) return
        currentStrategy = strategy
        BannerLogger.fine("[RefreshRate] strategy changed to: $strategy")
    }

    /**
     * Select current strategy according to [barrierCount].
     */
    private fun selectStrategy() {
        // Picks the last entry in list order whose barrier is at most barrierCount. With barriers
        // 0, 3, 5 and a count of 4, the entry with 3 wins. Throws if no entry qualifies.
        setCurrentStrategy(strategies.last { it.switchBarrier <= barrierCount })
    }

    /**
     * Replace strategies configuration in runtime.
     */
    fun setStrategies(value: List<BannerRefreshRate>) {
        // The new list is matched against the current barrierCount right away, not from zero.
        strategies = value
        selectStrategy()
    }
}
