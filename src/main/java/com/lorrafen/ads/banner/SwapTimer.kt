package com.lorrafen.ads.banner

import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.banner.timer.OneTimeTimer
import com.lorrafen.ads.banner.timer.Timer

/**
 * This class represents one-shot swap timer, based
 * on active state.
 *
 * @param onSwapRequest Called when swap event needed
 */
internal class SwapTimer(
    private val onSwapRequest: () -> Unit
) {

    private var active: Boolean = false
    private var timer: Timer? = null

    /**
     * Starts one-time timer for given timeout and swap action.
     *
     * @param timeoutMillis Timeout needed before swap
     */
    fun start(timeoutMillis: Long) {
        // Check current timer is complete
        if (timer != null) {
            // A pending timer, even a paused one, blocks a new start, so the earlier timeout is
            // kept.
            BannerLogger.warning("[Swap] Timer already exists")
            return
        }

        // Init new timer
        val newTimer = OneTimeTimer(timeoutMillis, BannerLogger) {
            BannerLogger.config("[Swap] Timer finish")
            // Cleared before the callback so onSwapRequest can start the next timer.
            timer = null
            onSwapRequest.invoke()
        }
        // Stored even when inactive, so a later resume() starts it.
        timer = newTimer

        // Start timer only if Active
        if (active) {
            BannerLogger.config("[Swap] Timer start")
            newTimer.start()
        }
    }

    fun pause() {
        BannerLogger.fine("[Swap] Timer pause request")
        active = false
        timer?.run {
            BannerLogger.config("[Swap] Timer pause")
            // The timer is kept, not cleared, so resume() can start it again.
            stop()
        }
    }

    fun resume() {
        BannerLogger.fine("[Swap] Timer resume request")
        active = true
        timer?.run {
            BannerLogger.config("[Swap] Timer resume")
            start()
        }
    }

    fun stop() {
        BannerLogger.fine("[Swap] Timer stop request")
        timer?.run {
            BannerLogger.config("[Swap] Timer stop")
            stop()
        }
        timer = null
    }

    /**
     * Swaps only when no timer is pending, since a pending timer already has a swap scheduled.
     */
    fun swapNow() {
        if (timer == null) {
            onSwapRequest.invoke()
        }
    }
}
