package com.lorrafen.analytics.ets.storage

import com.lorrafen.analytics.client.ClientStatus
import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.events.EventBatchSender
import com.lorrafen.analytics.ets.utils.SchedulerProvider
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.STATE_MAY_STOP
import com.lorrafen.lifecycle.session.STATE_STOPPED
import com.lorrafen.lifecycle.session.SessionStates
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Function5
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Controller to manage batch sending logic.
 * If enabled, triggers batch send after the configured interval, when the event count limit is reached
 * or when the app is in background, whichever comes first.
 *
 * @param configManager ETS config manager instance.
 * @param batchSendEventRepository Repository with send logic instance.
 * @param sessionTracker Session tracker instance.
 * @param connectionStateManager Network state manager instance.
 * @param identificationApi Identifier api instance.
 * @param logger Logger.
 * @param schedulersProvider Schedulers provider.
 */
internal class BatchSendController(
    private val configManager: ConfigManager,
    private val batchSendEventRepository: EventBatchSender,
    private val sessionTracker: SessionManager,
    private val connectionStateManager: ClientStatus,
    identificationApi: Identifiers,
    private val logger: TaggedLogger,
    private val schedulersProvider: SchedulerProvider
) {

    /**
     * Holds the subscription of the current sending iteration, so stopSending can cancel it
     * without touching the init subscriptions.
     */
    private val disposable = SerialDisposable()

    /**
     * Starts as true, so nothing is sent before a session state first reports the app as active.
     */
    private val isInBackground = AtomicBoolean(true)
    /**
     * Keeps iterations from overlapping: startSending sets it, and it is cleared when an iteration
     * finishes or sending stops.
     */
    private val started = AtomicBoolean(false)

    init {
        /**
         * We should watch on session states, when app went to background or back to foreground.
         */
        sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            .map { it != STATE_STOPPED && it != STATE_MAY_STOP }
            .distinctUntilChanged()
            .doOnNext {
                // The app counts as active in every state except STOPPED and MAY_STOP;
                // distinctUntilChanged passes only real flips.
                logger.logInfo("[BATCH] Session active state changed, isActive: $it")
                isInBackground.set(!it)
            }
            .subscribe()

        //Watch on ETS enabling status to stop sending when disabled
        configManager.observeEnabled()
            .doOnNext {
                // Disabling cancels the running iteration; re-enabling starts again only through
                // the combined conditions below.
                if (!it) {
                    stopSending()
                }
            }
            .subscribe()

        //We should watch on the base conditions for batch sending, if something is changed, we should recheck it
        Observable.combineLatest(
                identificationApi.adjustId
                    .toObservable()
                    .doOnNext { logger.logInfo("[BATCH] Adjust ID received") },
                sessionTracker.sessionChanges
                    .flatMap { it.stateChanges }
                    .filter { it == 101 || it == 103 }
                    .doOnNext {
                        logger.logInfo("[BATCH] New session state received: ${SessionStates.getStateName(it)}")
                    },
                configManager.observeEnabled()
                    .doOnNext {
                        logger.logInfo("[BATCH] Config state change received, isEnabled: $it")
                    },
                connectionStateManager.observeNetworkAvailability()
                    .doOnNext {
                        logger.logInfo("[BATCH] Connection state change received, isAvailable: $it")
                    },
                connectionStateManager.observeServerAvailability()
                    .doOnNext {
                        logger.logInfo("[BATCH] Server availability change received, isAvailable $it")
                    },
                Function5 { _: String, _: Int, isEnabled: Boolean, isConnected: Boolean, isServerAvailable: Boolean ->
                    isEnabled && isConnected && isServerAvailable
                }
            )
            .doOnNext {
                // combineLatest emits only after all five sources have emitted, so nothing starts
                // before the Adjust ID arrives and a session reaches 101 or 103. A true result
                // while an iteration is running is dropped in startSending.
                if (it && !isInBackground.get()) {
                    startSending()
                }
            }
            .subscribe()
    }

    private fun observeBatchTimer(): Single<Unit> {
        // The threshold is read when the iteration is built, so a config change applies from the
        // next iteration.
        return Single.timer(configManager.config.batchTimeThresholdSeconds, TimeUnit.SECONDS, schedulersProvider.computation())
            .doOnSuccess { logger.logInfo("[BATCH] Timer trigger") }
            .map { }
    }

    /**
     * Fires on the first count at or above batchThresholdCount; if the count stream ends first,
     * firstOrError fails the whole trigger.
     */
    private fun observeEventsCountLimit(): Single<Unit> {
        return batchSendEventRepository.observeEventCount()
            .filter { it >= configManager.config.batchThresholdCount }
            .firstOrError()
            .doOnSuccess { count -> logger.logInfo("[BATCH] Event Count trigger, count: $count") }
            .map { }
    }

    /**
     * If the app is already in background the trigger fires at once; otherwise it waits for the
     * next MAY_STOP plus one second.
     */
    private fun observeIsInBackground(): Single<Unit> {
        return if (isInBackground.get()) {
            Single.just<Unit>(Unit)
                .doOnSuccess { logger.logInfo("[BATCH] Immediate background trigger") }
        } else {
            sessionTracker.sessionChanges
                .flatMap { it.stateChanges }
                .filter { it == STATE_MAY_STOP }
                .firstOrError()
                .doOnSuccess { logger.logConfig("[BATCH] Background trigger received, delaying") }
                // give events sent while the session may stop time to get registered
                .delay(1, TimeUnit.SECONDS, schedulersProvider.computation())
                .doOnSuccess { logger.logInfo("[BATCH] Background trigger") }
                .map { }
        }
    }

    private fun observeBatchTriggers(): Single<Unit> {
        // amb keeps whichever trigger fires first and disposes the others, so each iteration sends
        // one batch; an error from any source ends the iteration.
        return Single.amb(
            listOf(
                observeIsInBackground(),
                observeBatchTimer(),
                observeEventsCountLimit()
            )
        )
    }

    /**
     * Starts batch sending iteration.
     */
    private fun startSending() {
        // getAndSet checks and claims in one atomic step, so two concurrent callers cannot both
        // start.
        val isStartedAlready = started.getAndSet(true)

        if (isStartedAlready) {
            logger.logInfo("[BATCH] Already started, skipped")
            return
        }

        logger.logInfo("[BATCH] Starting")

        observeBatchTriggers()
            .observeOn(schedulersProvider.io())
            .flatMap {
                Single.fromCallable {
                    batchSendEventRepository.sendBatch(configManager.config.batchThresholdCount)
                }
            }
            .onErrorReturn { error ->
                logger.logSevereWithThrowable("[BATCH] Error on batch send, error ${error.message}, waiting", error)
                -1 //Undefined state (unexpected error)
            }
            .doOnSuccess { result ->
                started.set(false)

                // started is already false here, so the startSending calls below are not skipped.
                // An error (-1) or an unlisted code ends the loop until a combined condition emits
                // again.
                when (result) {
                    0 -> {
                        logger.logInfo("[BATCH] Batch sent successfully, start next iteration")
                        // Result 0 chains straight into the next iteration, so stored events drain
                        // batch after batch without waiting for a trigger.
                        startSending()
                    }
                    1 -> logger.logSevere("[BATCH] Batch send is skipped, AdId is missing, waiting")
                    2 -> logger.logInfo("[BATCH] Batch send is skipped, connection not available")
                    4 -> {
                        //server error
                        if (connectionStateManager.isServerAvailable) {
                            //check in case we missed server available event
                            //server available again, let's start next iteration
                            logger.logInfo("[BATCH] Error on batch send, server error, but server already available, start next iteration")
                            startSending()
                        } else {
                            logger.logInfo("[BATCH] Error on batch send, server error, waiting")
                        }
                    }
                    5 -> {
                        logger.logInfo("[BATCH] Batch send is skipped, no more events to send")
                        //restart only while the app is in foreground
                        if (!isInBackground.get()) {
                            // In background the loop stops here; it resumes only when the combined
                            // conditions emit again with the app in foreground.
                            startSending()
                        }
                    }
                    6 -> logger.logWarning("[BATCH] Batch send is skipped, disabled")
                }
            }
            .subscribe()
            .also { disposable.set(it) }
    }

    /**
     * Stops batch sending iteration.
     */
    private fun stopSending() {
        logger.logInfo("[BATCH] Stopping")
        // Cleared before disposing, so a later startSending is not rejected as already started.
        started.set(false)
        disposable.set(null)
    }
}
