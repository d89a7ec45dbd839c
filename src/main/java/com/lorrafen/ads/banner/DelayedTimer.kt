package com.lorrafen.ads.banner

import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.banner.timer.OneTimeTimer
import com.lorrafen.ads.banner.timer.Timer
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * One-shot delayed timer.
 *
 * @param applicationTracker Application state tracker, needs for enabling
 * 'load' if app is in foreground
 * @param onDelayedLoadRequest Called on timer finish if app is in foreground
 */
internal class DelayedTimer(
    private val applicationTracker: ApplicationStateSource,
    private val onDelayedLoadRequest: () -> Unit
) {

    private var timer: Timer? = null

    val isRunning: Boolean
        get() = timer != null

    /**
     * Runs timer for given timeout.
     * If [isRunning] return true - skip action.
     */
    fun start(timeoutMillis: Long) {
        // A second start while running is ignored, so the first timeout stays in effect.
        if (isRunning) {
            BannerLogger.fine("[Delayed] Start skipped, already in progress")
            return
        }
        val newTimer = OneTimeTimer(timeoutMillis, BannerLogger) {
            BannerLogger.config("[Delayed] Timer finish")
            // Cleared before the callback so isRunning is false and the callback can start a new
            // delay.
            timer = null

            // If the app is in the background when the timer fires, the load request is dropped,
            // not postponed.
            if (applicationTracker.isInForeground()) {
                onDelayedLoadRequest()
            }
        }
        BannerLogger.config("[Delayed] Timer start: ${timeoutMillis}ms")
        newTimer.start()
        timer = newTimer
    }

    /**
     * Stops current timer.
     */
    fun stop() {
        BannerLogger.fine("[Delayed] Timer stop request")
        timer?.run {
            BannerLogger.config("[Delayed] Timer stop")
            stop()
        }
        timer = null
    }
}
