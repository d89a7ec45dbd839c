/*
 * Accepts EtsEvents, runs them through each enricher and inserts them into event storage on io
 * threads while the config is enabled. The enabled flag from observeEnabled drives the state. When
 * it is true, a saving pipeline is subscribed to eventsSubject. When it is false, that pipeline is
 * disposed and all stored events are purged. Ids of stored events marked immediate are emitted to
 * observeNewEventIds subscribers.
 */
package com.lorrafen.analytics.ets.storage

import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.events.EtsEvent
import com.lorrafen.analytics.events.EventStorage
import com.lorrafen.analytics.ets.utils.EventEnricher
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

internal class EventRecorder(
    private val configManager: ConfigManager,
    private val registerEventRepository: EventStorage,
    private val eventParamsAppenders: List<EventEnricher>,
    private val logger: TaggedLogger
) : RegisterEventController {

    /**
     * Holds at most one saving subscription; each set disposes the previous one, so re-enabling
     * never attaches a second pipeline.
     */
    private val disposables = SerialDisposable()
    /**
     * A PublishSubject does not buffer, so events pushed while no saving pipeline is subscribed
     * are lost.
     */
    private val eventsSubject: PublishSubject<EtsEvent> = PublishSubject.create()
    /**
     * Serialized because saves finish on separate io threads and may call onNext concurrently.
     */
    private val registeredImmediateEventIdSubject: Subject<Long> = PublishSubject.create<Long>().toSerialized()

    override fun observeNewEventIds(): Observable<Long> {
        return registeredImmediateEventIdSubject
    }

    /**
     * Declared after the fields, so the subscription reaches onConfigChanged only once disposables
     * and the subjects are initialized.
     */
    init {
        configManager.observeEnabled()
            .doOnNext { onConfigChanged(it) }
            .subscribe()
    }

    private fun onConfigChanged(isEnabled: Boolean) {
        if (isEnabled) {
            startRegistering()
        } else {
            stopRegistering()
        }
    }

    override fun registerEvent(event: EtsEvent) {
        // Reads the current config synchronously, so events are rejected immediately once it turns
        // disabled, even before stopRegistering runs.
        if (!configManager.config.isEnabled) {
            logger.logInfo("[REG] Event rejected: config disabled. Event name: ${event.name}")
            return
        }
        // Enrichers modify the event in place, in list order, before it is emitted for saving.
        eventParamsAppenders.forEach {
            it.enrich(event)
        }

        eventsSubject.onNext(event)
    }

    /**
     * Errors are logged and then swallowed, so one failed insert does not end flatMapCompletable
     * and stop later events from being saved.
     */
    private fun saveEvent(event: EtsEvent): Completable {
        return Single.fromCallable { addEventToRepository(event) }
            .doOnSuccess { id -> onEventRegistered(event, id) }
            .doOnError { error -> onRegistrationError(event, error) }
            .ignoreElement()
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    private fun addEventToRepository(event: EtsEvent) = registerEventRepository.insertEvent(event)

    private fun onEventRegistered(event: EtsEvent, id: Long) {
        logger.logInfo("[REG] Event registered, id: $id, event: $event")
        // Only immediate events publish their storage id; other events are stored silently.
        if (event.isImmediate) {
            registeredImmediateEventIdSubject.onNext(id)
        }
    }

    private fun onRegistrationError(event: EtsEvent, error: Throwable) {
        val errorText = "[REG] Event registration error, name: ${event.name}"
        logger.logSevereWithThrowable(errorText, error)
    }

    private fun startRegistering() {
        logger.logInfo("[REG] Start registering events")

        // flatMapCompletable runs saves concurrently on io threads, so inserts and the emitted ids
        // may finish out of order.
        val disposable = eventsSubject
            .flatMapCompletable { event -> saveEvent(event) }
            .subscribe()
        disposables.set(disposable)
    }

    private fun stopRegistering() {
        logger.logInfo("[REG] Stop registering events, deleting events from db")
        // Disposes the saving pipeline first, so no inserts start after the purge has been
        // requested.
        disposables.set(null)

        // A failed purge is logged and then completed, so it never reaches the subscriber as an
        // error.
        Completable.fromAction(::deleteAllEvents)
            .subscribeOn(Schedulers.io())
            .doOnComplete { onDeleteAllSuccess() }
            .doOnError { error -> onDeleteAllError(error) }
            .onErrorComplete()
            .subscribe()
    }

    private fun deleteAllEvents() {
        registerEventRepository.purgeEvents()
    }

    private fun onDeleteAllSuccess() {
        logger.logInfo("[REG] All events are removed successfully")
    }

    private fun onDeleteAllError(error: Throwable) {
        val errorText = "[REG] Error on delete all events: ${error.message}"
        logger.logSevereWithThrowable(errorText, error)
    }
}
