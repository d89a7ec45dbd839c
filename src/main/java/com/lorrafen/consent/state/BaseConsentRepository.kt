/*
 * Persists a consent state through ConsentSettings and emits Unit on observeChanges after each
 * write. Setting state stores the value, sets firstModifiedTimestamp only if it is unset, sets
 * lastModifiedTimestamp every time, then notifies; subclasses call notifyChanged for their other
 * writes.
 */
package com.lorrafen.consent.state

import com.lorrafen.clock.TimeProvider
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.subjects.PublishSubject

internal abstract class BaseConsentRepository<T : ConsentState> constructor(
    private val settings: ConsentSettings<T>,
    private val calendar: TimeProvider
) : ConsentRepository<T> {

    private val changesSubject: PublishSubject<Unit> = PublishSubject.create()
    private val statePreference: Preference<T> = settings.state

    override val observeChanges: PublishSubject<Unit> = changesSubject
    override var state: T
        get() = statePreference.get()
        set(value) {
            // The clock is read once, so on the first write both timestamps hold the same value.
            val now: Long = calendar.currentTime

            statePreference.set(value)

            // first modification time is written only once
            if (!settings.firstModifiedTimestamp.isSet()) {
                settings.firstModifiedTimestamp.set(now)
            }

            settings.lastModifiedTimestamp.set(now)
            notifyChanged()
        }
    override val lastModifiedTimestamp: Long
        get() = settings.lastModifiedTimestamp.get()

    protected fun notifyChanged() {
        changesSubject.onNext(Unit)
    }
}
