/*
 * Runs at most one delayed load request at a time. start() arms a one-shot timer unless one is
 * pending, and when the timer fires the callback runs only while the app is in the foreground.
 * stop() cancels any pending timer so a later start() is accepted again.
 */
package app.refresh

import app.state.ForegroundTracker
import app.timer.OneTimeTimer
import app.timer.TimerControl
import bannerlog.Logs

internal class DelayedLoader(
    private val applicationTracker: ForegroundTracker,
    private val onDelayedLoadRequest: () -> Unit
) {

    private var timer: TimerControl? = null

    fun isRunning(): Boolean {
        return timer != null
    }

    fun start(delayMs: Long) {
        if (isRunning()) {
            Logs.log.verbose("[Delayed] Start skipped, already in progress")
            return
        }

        OneTimeTimer(
            intervalMillis = delayMs,
            log = Logs.log,
            onComplete = {
                Logs.log.debug("[Delayed] Timer finish")
                timer = null
                if (applicationTracker.isForeground) {
                    onDelayedLoadRequest()
                }
            }
        ).apply {
            Logs.log.debug("[Delayed] Timer start: ${delayMs}ms")
            start()
            // onComplete resets timer to null, so another start() is accepted after each firing.
            timer = this
        }
    }

    fun stop() {
        Logs.log.verbose("[Delayed] Timer stop request")
        timer?.let { timer ->
            Logs.log.debug("[Delayed] Timer stop")
            timer.stop()
        }
        timer = null
    }

}
