/*
 * Runs a one-shot countdown that calls onSwapRequest when it expires, gated by pause and resume. A
 * timer created by start runs only while resumed, and pause stops it without discarding it, so a
 * later resume starts it again.
 */
package app.refresh

import app.timer.OneTimeTimer
import app.timer.TimerControl
import logging.Logs.logger

internal class SwapTimer(
    private val onSwapRequest: () -> Unit
) {

    private var resumed: Boolean = false
    private var timer: TimerControl? = null

    fun start(remainingMs: Long) {
        // Only one timer can be pending at a time. A second start is ignored until the first
        // completes or stop clears it.
        if (timer != null) {
            logger.warning("[Swap] Timer already exists")
            return
        }
        OneTimeTimer(
            intervalMillis = remainingMs,
            log = logger,
            onComplete = {
                logger.debug("[Swap] Timer finish")
                timer = null

                onSwapRequest()
            }
        ).also {
            timer = it
            if (resumed) {
                logger.debug("[Swap] Timer start")
                it.start()
            }
        }
    }

    fun pause() {
        logger.info("[Swap] Timer pause request")
        resumed = false

        timer?.let {
            logger.debug("[Swap] Timer pause")
            it.stop()
        }
    }

    fun resume() {
        logger.info("[Swap] Timer resume request")
        resumed = true

        timer?.let {
            logger.debug("[Swap] Timer resume")
            it.start()
        }
    }

    fun stop() {
        logger.info("[Swap] Timer stop request")

        timer?.let {
            logger.debug("[Swap] Timer stop")
            it.stop()
        }
        timer = null
    }

    /**
     * Fires immediately only when no timer is pending. While one is pending, the call does
     * nothing.
     */
    fun swapNow() {
        if (timer == null) {
            onSwapRequest()
        }
    }
}
