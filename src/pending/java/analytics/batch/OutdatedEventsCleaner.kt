/*
 * Deletes stored events older than the configured lifetime. A clean-up runs on each session event
 * equal to 101 and on each config emission, with both sources joined in init. Each run rechecks
 * the enabled flag and computes a cutoff from the clock. It then passes that cutoff to the
 * expired-event cleaner and logs either the deleted count or the error.
 */
package analytics.batch

import ab.Logger
import dc.Clock
import nl.r_2
import nl.y_2
import om.a_2
import config.ets.EtsConfig
import config.ets.EtsConfigProvider
import ets.queue.ExpiredEventCleaner
import xa.Session
import xa.SessionTracker
import java.util.concurrent.TimeUnit

internal class OutdatedEventsCleaner(
    private val configManager: EtsConfigProvider,
    sessionTracker: SessionTracker,
    private val cleanUpOutdatedEventRepository: ExpiredEventCleaner,
    private val calendarProvider: Clock,
    private val logger: Logger
) {

    init {
        trackSessionStarted(sessionTracker)
            .C(::onCleanUpTick)
            .v0()
    }

    /**
     * Session events are flattened per session and kept only when equal to 101. Config emissions
     * pass unfiltered, so any config update triggers a clean-up attempt.
     */
    private fun trackSessionStarted(sessionTracker: SessionTracker) =
        r_2.d0(
            sessionTracker.sessions()
                .J(::getSessionEvents)
                .G(::isSessionStarted)
                .C(::logSessionStarted),
            configManager.observeConfig().C(::logConfigReceived)
        )

    private fun getSessionEvents(session: Session) = session.events()

    private fun isSessionStarted(state: Int) = state == 101

    private fun logSessionStarted(integer: Int?) {
        logger.info(message = "[CLEAN] New started session received")
    }

    private fun logConfigReceived(config: EtsConfig?) {
        logger.info(message = "[CLEAN] New config received")
    }

    /**
     * The tick's value is ignored; a session item and a config item lead to the same clean-up.
     */
    private fun onCleanUpTick(o: Any) {
        cleanUpOutdatedEvents()
    }

    private fun cleanUpOutdatedEvents() {
        // Ticks arrive whether or not the config is enabled, so the flag is checked on every run.
        if (!configManager.config.isEnabled) {
            logger.info(message = "[CLEAN] Clean up outdated events skipped: config is disabled")

            return
        }

        logger.info(message = "[CLEAN] Start clean up outdated events")

        // Example: a now of 1,000,000,000 ms and a 7-day lifetime give 1,000,000,000 - 604,800,000
        // = 395,200,000. A lifetime of 0 puts the cutoff at now.
        val lastAllowedTimestamp = calendarProvider.now() - TimeUnit.DAYS.toMillis(configManager.config.eventLifetimeDays.toLong())

        y_2.v { deleteOutdatedEvents(lastAllowedTimestamp) }
            .n(::logCleanUpResult)
            .l(::logCleanUpError)
            .K(a_2.c())
            .G()
    }

    private fun deleteOutdatedEvents(lastAllowedTimestamp: Long) =
        cleanUpOutdatedEventRepository.deleteExpired(lastAllowedTimestamp)

    private fun logCleanUpResult(integer: Int?) {
        logger.info(message = "[CLEAN] Outdated events clean up finished, deleted: $integer")
    }

    private fun logCleanUpError(e: Throwable) {
        logger.error(
            message = "[CLEAN] Outdated events clean up error: ${e.message}",
            throwable = e
        )
    }
}
