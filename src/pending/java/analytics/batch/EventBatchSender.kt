/*
 * Sends queued analytics events in batches while the session is active and the config, network
 * connection and event server all allow it. The init block tracks session activity in
 * sessionPaused and stops batching when the config is disabled. It also combines five sources into
 * a readiness value that calls startBatching. Each round waits on a trigger (session state,
 * timeout or queued event count), sends one batch on the send scheduler, and uses the result code
 * to decide whether to start the next round at once or wait.
 */
package analytics.batch

import advertising.AdIdSource
import app.analytics.ets.EtsServerStatus
import app.log.Logger2
import app.rx.SchedulersProvider
import app.session.Session
import app.session.SessionState
import app.session.SessionTracker
import config.ets.EtsConfigProvider
import ets.queue.BatchSendEventRepository
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class EventBatchSender(
    private val configManager: EtsConfigProvider,
    private val batchSendEventRepository: BatchSendEventRepository,
    private val sessionTracker: SessionTracker,
    private val connectionStateManager: EtsServerStatus,
    identificationApi: AdIdSource,
    private val logger: Logger2,
    private val schedulersProvider: SchedulersProvider
) {

    private val disposables = ql.f_2()
    /**
     * Starts true, so no batching begins until the session reports an active state.
     */
    private val sessionPaused = AtomicBoolean(true)
    private val running = AtomicBoolean(false)

    init {
        sessionTracker.asObservable()
            .J(Session::stateObservable)
            .b0 {
                it != 104 && it != 102
            }
            .w()
            .C { isActive ->
                logger.info("[BATCH] Session active state changed, isActive: $isActive")
                // Stored inverted. startBatching, backgroundTrigger and the code-5 branch all read
                // this flag.
                sessionPaused.set(!isActive)
            }.v0()

        configManager.observeEnabled()
            .C { isEnabled ->
                if (!isEnabled) {
                    // Only the disabled case acts here. Re-enabling is picked up by the readiness
                    // lambda below.
                    stopBatching()
                }
            }
            .v0()

        // The adjust ID and session state values are ignored by the final lambda. Readiness needs
        // the config enabled, a connection present and the server available.
        nl.r_2.g(
            identificationApi.adjustIdAsync
                .R()
                .C { adjustId ->
                    logger.info("[BATCH] Adjust ID received")
                },
            sessionTracker.asObservable()
                .J { it.stateObservable() }
                .G { state -> state == 101 || state == 103 }
                .C { state ->
                    logger.info("[BATCH] New session state received: ${SessionState.describe(state)}")
                },
            configManager.observeEnabled()
                .C { isEnabled ->
                    logger.info("[BATCH] Config state change received, isEnabled: $isEnabled")
                },
            connectionStateManager.observeConnection()
                .C { state ->
                    logger.info("[BATCH] Connection state change received, isAvailable: $state")
                },
            connectionStateManager.observeAvailability()
                .C { state ->
                    logger.info("[BATCH] Server availability change received, isAvailable $state")
                }
        ) { _, _, isEnabled: Boolean, isConnected: Boolean, isAvailable: Boolean ->
            isEnabled && isConnected && isAvailable
        }
            .C { isReady ->
                if (isReady && !sessionPaused.get()) {
                    // Readiness alone is not enough: a paused session suppresses the start, and
                    // the running guard drops repeated ready values.
                    startBatching()
                }
            }
            .v0()
    }

    /**
     * The timeout is read each time this trigger is built, so a changed config applies from the
     * next round.
     */
    private fun timerTrigger() =
        nl.y_2.O(
            configManager.config.batchTimeoutSeconds, TimeUnit.SECONDS, schedulersProvider.timerScheduler()
        )
            .n {
                logger.info("[BATCH] Timer trigger")
            }
            .y {}

    /**
     * Compares against batchSize read on each count, so the threshold follows config changes. For
     * batchSize 50, a count of 50 or more passes.
     */
    private fun eventCountTrigger() =
        batchSendEventRepository.observeCount()
            .G { count ->
                count >= configManager.config.batchSize
            }
            .I()
            .n { count ->
                logger.info("[BATCH] Event Count trigger, count: $count")
            }
            .y {}

    private fun backgroundTrigger(): nl.y_2<Unit> {
        // Decided when the triggers are built. If the session is already paused, the trigger is
        // built from Unit directly instead of waiting on session state 102.
        return if (sessionPaused.get()) {
            nl.y_2.x(Unit)
                .n {
                    logger.info("[BATCH] Immediate background trigger")
                }
        } else {
            // Otherwise it waits for session state 102, passing a 1-second delay and the delay
            // scheduler to the step between the two logs.
            sessionTracker.asObservable()
                .J { it.stateObservable() }
                .G { it == 102 }
                .I()
                .n {
                    logger.verbose("[BATCH] Background trigger received, delaying")
                }
                .i(1L, TimeUnit.SECONDS, schedulersProvider.delayScheduler())
                .n {
                    logger.info("[BATCH] Background trigger")
                }
                .y {}
        }
    }

    /**
     * Builds fresh triggers on every call, so the paused check and config values are re-read for
     * each round.
     */
    private fun anyTrigger(): nl.y_2<Unit> =
        nl.y_2.e(
            listOf(backgroundTrigger(), timerTrigger(), eventCountTrigger())
        )

    private fun startBatching() {
        // getAndSet makes the check and the claim one atomic step, so two callers cannot both
        // start a round.
        if (running.getAndSet(true)) {
            logger.info("[BATCH] Already started, skipped")
            return
        }
        logger.info("[BATCH] Starting")

        // The result lambda clears running first, so the recursive startBatching calls in codes 0,
        // 4 and 5 pass the guard. The error lambda returns -1, which matches no branch, so a
        // failed send only clears running and waits for another startBatching call.
        val disposable = anyTrigger()
            .B(schedulersProvider.sendScheduler())
            .r {
                nl.y_2.v {
                    val eventsToSend = configManager.config.batchSize
                    batchSendEventRepository.sendBatch(eventsToSend)
                }
            }
            .D { error ->
                logger.error("[BATCH] Error on batch send, error ${error.message}, waiting", error)
                -1
            }
            .n { sendResult ->
                running.set(false)
                // Result codes: 0 sent, 1 no AdId, 2 no connection, 4 server error, 5 nothing to send, 6 disabled
                when (sendResult) {
                    0 -> {
                        logger.info("[BATCH] Batch sent successfully, start next iteration")
                        startBatching()
                    }
                    5 -> {
                        logger.info("[BATCH] Batch send is skipped, no more events to send")
                        if (!sessionPaused.get()) {
                            // An empty queue with a paused session ends the loop, and running
                            // stays false.
                            startBatching()
                        }
                    }
                    6 -> {
                        logger.notice("[BATCH] Batch send is skipped, disabled")
                    }
                    4 -> {
                        // A server error restarts only if the server is already reported available
                        // again. Otherwise the loop waits for another startBatching call.
                        if (connectionStateManager.isServerAvailable) {
                            logger.info("[BATCH] Error on batch send, server error, but server already available, start next iteration")
                            startBatching()
                        } else {
                            logger.info("[BATCH] Error on batch send, server error, waiting")
                        }
                    }
                    2 -> {
                        logger.info("[BATCH] Batch send is skipped, connection not available")
                    }
                    1 -> {
                        logger.warning("[BATCH] Batch send is skipped, AdId is missing, waiting")
                    }
                }
            }
            .G()
        disposables.b(disposable)
    }

    private fun stopBatching() {
        logger.info("[BATCH] Stopping")
        // Cleared so that the next startBatching after re-enabling is not skipped by the guard.
        running.set(false)
        disposables.b(null)
    }
}
