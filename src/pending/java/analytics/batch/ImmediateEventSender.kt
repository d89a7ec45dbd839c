/*
 * Sends immediate analytics events as soon as the registrar reports their ids. On construction it
 * calls the dispatcher's clearSent and then follows the config's enabled stream. When enabled, it
 * subscribes to registeredEventIds, triggers an immediate send for each id and logs the returned
 * status code. When disabled, it hands null to the subscription holder. A failed send is logged
 * together with its event id.
 */
package analytics.batch

import ab.Logger
import androidx.annotation.WorkerThread
import nl.y_2
import om.a_2
import ql.f_2
import config.ets.EtsConfigProvider
import ets.queue.EventDispatcher

/**
 * Annotated for worker threads because init calls clearSent synchronously, before any subscription
 * is made.
 */
internal class ImmediateEventSender @WorkerThread constructor(
    configManager: EtsConfigProvider,
    private val registerEventController: EventRegistrar,
    private val immediateSendEventRepository: EventDispatcher,
    private val logger: Logger
) {

    private val subscriptions = f_2()

    init {
        cleanUpImmediateEvents()

        configManager.observeEnabled()
            .C(::onEnabledChanged)
            .v0()
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            startSending()
        } else {
            stopSending()
        }
    }

    @WorkerThread
    private fun cleanUpImmediateEvents() {
        // Any Throwable is swallowed with a warning, so construction still completes and the
        // enabled stream is still observed.
        try {
            immediateSendEventRepository.clearSent()
        } catch (e: Throwable) {
            logger.warn(message = "[IMM] error on init, can't clean up immediate events")
        }
    }

    private fun startSending() {
        logger.info(message = "[IMM] Start immediate events sending")

        registerEventController.registeredEventIds()
            .R { sendImmediateEvent(it) }
            .v0()
            .also {
                subscriptions.b(it)
            }
    }

    private fun sendImmediateEvent(eventId: Long) =
        y_2
            .v { sendEvent(eventId) }
            .K(a_2.c())
            .D { onSendError(eventId, it) }
            .n { logSendResult(eventId, it) }

    private fun sendEvent(eventId: Long) =
        immediateSendEventRepository.triggerImmediateSend(eventId)

    /**
     * -1 matches no branch in logSendResult, so the log line here is the only report of the error.
     */
    private fun onSendError(eventId: Long, error: Throwable): Int {
        logger.error(message = "[IMM] Error on send immediate event, id: $eventId", throwable = error)
        return -1
    }

    private fun logSendResult(eventId: Long, integer: Int?) {
        // Only 0, 1, 2 and 4 are logged; any other code, such as 3, or a null passes silently.
        when(integer) {
            0 -> logger.info(message = "[IMM] Immediate event sent successfully, id: $eventId")
            1 -> logger.info(message = "[IMM] Immediate event send skipped, no Ad ID, id: $eventId")
            2 -> logger.info(message = "[IMM] Immediate event send skipped, no connection, id: $eventId")
            4 -> logger.info(message = "[IMM] Immediate event send skipped, server not available, $eventId")
        }
    }

    private fun stopSending() {
        logger.info(message = "[IMM] Stop immediate events sending")

        subscriptions.b(null)
    }
}
