/*
 * Takes analytics events, runs every params appender over them and hands them to eventSubject,
 * from which the chain built in startRegistering writes each one through the event writer. For
 * immediate events, the ids returned by the writer are pushed onto eventIdSubject, which
 * registeredEventIds exposes. The config's enabled stream, observed from init, switches
 * registration on and off. Switching off also calls the writer's clearFailed.
 */
package analytics.batch

import a6.EventParamsAppender
import ab.Logger
import nl.b_2
import nl.r_2
import nl.y_2
import om.a_2
import pm.d_2
import pm.h_2
import ql.f_2
import config.ets.EtsConfigProvider
import ets.queue.EtsEvent
import ets.queue.EventWriter

internal class EventRegistrarImpl(
    private val configManager: EtsConfigProvider,
    private val registerEventRepository: EventWriter,
    private val eventParamsAppenders: List<EventParamsAppender>,
    private val logger: Logger
) : EventRegistrar {

    private val subscriptions = f_2()

    private val eventSubject = d_2.T0<EtsEvent>()

    private val eventIdSubject: h_2<Long> = d_2.T0<Long>().R0()

    /**
     * Registration state is driven only by this enabled stream; nothing else in the class calls
     * startRegistering or stopRegistering.
     */
    init {
        configManager.observeEnabled()
            .C(::onEnabledChanged)
            .v0()
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            startRegistering()
        } else {
            stopRegistering()
        }
    }

    private fun createRegistrationCompletable(event: EtsEvent): b_2 {
        return y_2
            .v { registerEventInDb(event) }
            .n { onEventRegistered(event, it) }
            .l { onRegistrationError(event, it) }
            .w()
            .v()
            .B(a_2.c())
    }

    private fun registerEventInDb(event: EtsEvent): Long {
        return registerEventRepository.insertEvent(event)
    }

    /**
     * id is nullable. Non-immediate events are only logged, so only immediate ids ever reach
     * registeredEventIds subscribers.
     */
    private fun onEventRegistered(event: EtsEvent, id: Long?) {
        logger.info(message = "[REG] Event registered, id: $id, event: $event")

        if (event.isImmediate) {
            eventIdSubject.onNext(id)
        }
    }

    private fun onRegistrationError(event: EtsEvent, error: Throwable) {
        logger.error(message = "[REG] Event registration error, name: ${event.name}", throwable = error)
    }

    private fun startRegistering() {
        logger.info(message = "[REG] Start registering events")

        eventSubject.N(::createRegistrationCompletable)
            .x()
            .also { subscriptions.b(it) }
    }

    private fun stopRegistering() {
        logger.info(message = "[REG] Stop registering events, deleting events from db")

        // Hands null to the same holder that startRegistering filled, pairing the two calls.
        subscriptions.b(null)

        b_2.r { deleteAllEvents() }
            .B(a_2.c())
            .m { onAllEventsDeleted() }
            .n { onDeleteAllError(it) }
            .v()
            .x()
    }

    private fun deleteAllEvents() {
        registerEventRepository.clearFailed()
    }

    private fun onAllEventsDeleted() {
        logger.info(message = "[REG] All events are removed successfully")
    }

    private fun onDeleteAllError(e: Throwable) {
        logger.error(message = "[REG] Error on delete all events: ${e.message}", throwable = e)
    }

    override fun registeredEventIds(): r_2<Long> = eventIdSubject

    override fun registerEvent(event: EtsEvent) {
        // Reads the current config directly, so this check does not depend on whether
        // startRegistering has run. Rejected events never reach the appenders.
        if (!configManager.config.isEnabled) {
            logger.info(message = "[REG] Event rejected: config disabled. Event name: ${event.name}")

            return
        }

        // Appenders run in list order on the same event before it is queued. An empty list passes
        // the event straight through.
        eventParamsAppenders.forEach { appender ->
            appender.append(event)
        }

        // From here the event reaches createRegistrationCompletable through the chain built in
        // startRegistering.
        eventSubject.onNext(event)
    }
}
