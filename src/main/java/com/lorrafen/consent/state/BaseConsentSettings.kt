/*
 * Supplies the shared ConsentSettings preferences from Prefs: the consent state, under a fixed key
 * with the given default and converter, and the first and last modification timestamps.
 */
package com.lorrafen.consent.state

import com.lorrafen.consent.prefs.Prefs
import com.f2prateek.rx.preferences2.Preference

internal abstract class BaseConsentSettings<T : ConsentState> constructor(
    protected val prefs: Prefs,
    private val defaultConsentState: T,
    private val consentStateConverter: Preference.Converter<T>
) : ConsentSettings<T> {

    /**
     * These getters ask prefs again on each access instead of holding one Preference.
     */
    override val lastModifiedTimestamp: Preference<Long>
        get() = prefs.getLong(PREF_LAST_MODIFIED_TIMESTAMP)

    override val state: Preference<T>
        get() = prefs.getObject(PREF_STATE, defaultConsentState, consentStateConverter)

    override val firstModifiedTimestamp: Preference<Long>
        get() = prefs.getLong(PREF_FIRST_MODIFIED_TIMESTAMP)

    private companion object {
        private const val PREF_LAST_MODIFIED_TIMESTAMP = "lastModifiedTimestamp"
        private const val PREF_STATE = "state"
        private const val PREF_FIRST_MODIFIED_TIMESTAMP = "firstModifiedTimestamp"
    }
}
