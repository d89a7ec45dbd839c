/*
 * Keeps a stored limit-ad-tracking flag in step with the advertising-ID info from Identifiers. A
 * refresh runs once at construction and again on every foreground event. Each refresh writes the
 * fetched value into the preference, and reads and change streams are served from that preference,
 * not from the identifier source. An atomic flag prevents overlapping refreshes.
 */
package com.lorrafen.consent.lat

import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.lifecycle.state.ApplicationState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean

internal class AdIdLatProvider(applicationTracker: ApplicationStateSource,
                               settings: LatPreferenceSource,
                               private val identification: Identifiers)
    : LatProvider {

    /**
     * Set while an ad-info request is in flight. It is cleared on both success and error, so a
     * failed request does not block later refreshes.
     */
    private val refreshing = AtomicBoolean(false)

    /**
     * Read once at construction; every later get, set and observation goes through this same
     * Preference object.
     */
    private val latPreference = settings.latPreference

    /**
     * distinctUntilChanged suppresses repeated values, so writing true twice in a row emits once.
     */
    private val latChanges: Observable<Boolean> = latPreference.asObservable()
            .distinctUntilChanged()


    /**
     * fromAction runs the first refresh at subscription, inside this init block. Only after that
     * completes does the stream switch to FOREGROUND events.
     */
    init {
        // Refresh once on start, then each time the application comes to the foreground
        Completable
                .fromAction {
                    refresh()
                }
                .andThen(applicationTracker.asObservable(false)
                        .filter { it == ApplicationState.FOREGROUND })
                .subscribeBy(
                        onNext = {
                            refresh()
                        })
    }


    /**
     * Returns the stored value, not a live lookup. With PrefsLatPreferenceSource it is false until
     * a refresh succeeds.
     */
    override fun isLatEnabled(): Boolean {
        return latPreference.get()
    }

    override fun latChanges(): Observable<Boolean> {
        return latChanges
    }


    private fun refresh() {
        // If a foreground event arrives while an earlier request is still pending, compareAndSet
        // fails and this refresh is skipped.
        if (!refreshing.compareAndSet(false, true)) {
            ConsentLog.logger.debug("[LatProvider] Refresh already in progress, skipped")
            return
        }
        ConsentLog.logger.debug("[LatProvider] refresh started")

        identification.getAdInfoSingle()
                .map { it.isLimitAdTrackingEnabled }
                .subscribeBy(
                        onError = {
                            ConsentLog.logger.error("[LatProvider] Error on LAT refresh: ${it.message}")
                            refreshing.set(false)
                        },
                        onSuccess = {
                            ConsentLog.logger.info("[LatProvider] LAT updated, isEnabled=$it")
                            store(it)
                            refreshing.set(false)
                        })
    }

    /**
     * Writing the preference is what drives emissions on latChanges.
     */
    private fun store(value: Boolean) {
        latPreference.set(value)
    }
}
