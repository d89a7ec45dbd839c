package com.lorrafen.analytics.ets.storage

import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.events.EventDeleter
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Controller to clean up outdated events in DB.
 * Runs the clean up on every new started session and on every new config.
 * @param configManager ETS config manager instance.
 * @param sessionTracker Session tracker instance.
 * @param cleanUpOutdatedEventRepository Repository instance.
 * @param calendarProvider Calendar provider instance.
 * @param logger Logger.
 */
internal class CleanUpOutdatedEventsController(
    private val configManager: ConfigManager,
    sessionTracker: SessionManager,
    private val cleanUpOutdatedEventRepository: EventDeleter,
    private val calendarProvider: TimeProvider,
    private val logger: TaggedLogger
) {

    init {
        // Cleanup runs on every session state 101 and every config emission; each run subscribes
        // on its own, so runs can overlap.
        Observable.merge(
            sessionTracker.sessionChanges
                .flatMap { it.stateChanges }
                .filter { it == 101 }
                .doOnNext { logger.logInfo("[CLEAN] New started session received") },
            configManager.observeConfig()
                .doOnNext { logger.logInfo("[CLEAN] New config received") }
        )
            .doOnNext {
                cleanUpOutdatedEvents()
            }
            .subscribe()
    }

    /**
     * Removes all events with timestamp less then current timestamp - lifetime.
     */
    private fun cleanUpOutdatedEvents() {
        // The current config is read at call time, so a config that disables ETS also skips the
        // cleanup it triggered.
        if (!configManager.config.isEnabled) {
            logger.logInfo("[CLEAN] Clean up outdated events skipped: config is disabled")
            return
        }

        logger.logInfo("[CLEAN] Start clean up outdated events")

        // Example: with eventLifetimeDays 30 this is 2,592,000,000 ms, and events older than now
        // minus that are deleted.
        val eventLifeTime = TimeUnit.DAYS.toMillis(configManager.config.eventLifetimeDays.toLong())
        val cutOffThreshold = calendarProvider.currentTime - eventLifeTime

        // Fire-and-forget: the result and any error are only logged.
        Single.fromCallable { cleanUpOutdatedEventRepository.deleteEvent(cutOffThreshold) }
            .doOnSuccess { logger.logInfo("[CLEAN] Outdated events clean up finished, deleted: $it") }
            .doOnError { logger.logSevereWithThrowable("[CLEAN] Outdated events clean up error: ${it.message}", it) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }
}
