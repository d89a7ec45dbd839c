package com.lorrafen.analytics.ets.storage

import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.events.ImmediateEventSender
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Controller to manage sending all registered events.
 * Triggers to send every registered event.
 *
 * @param configManager ETS config manager instance.
 * @param registerEventController Event registration controller instance.
 * @param immediateSendEventRepository Event sending repository instance.
 * @param logger Logger.
 */
internal class ImmediateSendController(
    configManager: ConfigManager,
    private val registerEventController: RegisterEventController,
    private val immediateSendEventRepository: ImmediateEventSender,
    private val logger: TaggedLogger
) {

    private val disposable = SerialDisposable()

    init {
        // Runs before the enabled subscription, so stored immediate events are cleared before any
        // new ones are sent.
        cleanUpImmediateEventsOnInit()

        configManager.observeEnabled()
            .doOnNext {
                // Every true emission starts a new subscription, and every false cancels the
                // current one.
                if (it) {
                    startImmediateSending()
                } else {
                    stopImmediateSending()
                }
            }
            .subscribe()
    }

    /**
     * Cleans up stored immediate events on init, errors are only logged.
     */
    private fun cleanUpImmediateEventsOnInit() {
        // Catches Throwable so construction never fails here; only a message is logged, not the
        // error.
        try {
            immediateSendEventRepository.flushEvents()
        } catch (error: Throwable) {
            logger.logSevere("[IMM] error on init, can't clean up immediate events")
        }
    }

    /**
     * Start waiting new event registration and send them immediately.
     */
    private fun startImmediateSending() {
        logger.logInfo("[IMM] Start immediate events sending")

        // flatMapSingle runs sends concurrently, so results may arrive out of order. Each failure
        // becomes -1, so one failed send never ends the stream. Codes with no branch below, -1
        // included, are not logged.
        registerEventController.observeNewEventIds()
            .flatMapSingle { eventId ->
                Single.fromCallable { immediateSendEventRepository.sendImmediateEvent(eventId) }
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { error ->
                        logger.logSevereWithThrowable("[IMM] Error on send immediate event, id: ${eventId}", error)
                        -1 //Undefined state (unexpected error)
                    }
                    .doOnSuccess { result ->
                        when (result) {
                            0 -> logger.logInfo("[IMM] Immediate event sent successfully, id: ${eventId}")
                            1 -> logger.logInfo("[IMM] Immediate event send skipped, no Ad ID, id: ${eventId}")
                            2 -> logger.logInfo("[IMM] Immediate event send skipped, no connection, id: ${eventId}")
                            4 -> logger.logInfo("[IMM] Immediate event send skipped, server not available, ${eventId}")
                        }
                    }
            }
            .subscribe()
            .also { disposable.set(it) }
    }

    /**
     * Stop waiting new event registrations.
     */
    private fun stopImmediateSending() {
        logger.logInfo("[IMM] Stop immediate events sending")
        disposable.set(null)
    }
}
