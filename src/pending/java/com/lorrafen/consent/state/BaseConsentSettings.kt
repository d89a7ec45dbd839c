package com.lorrafen.consent.state

import com.lorrafen.consent.utils.Prefs
import e.e.a.a.f_2

internal abstract class BaseConsentSettings<T : ConsentState> constructor(
    protected val prefs: Prefs,
    private val defaultConsentState: T,
    private val consentStateConverter: f_2.a_2<T>
) : ConsentSettings<T> {

    /**
     * Each access calls prefs again, and nothing is cached here.
     */
    override val lastModifiedTimestamp: f_2<Long>
        get() = prefs.getLong(PREF_LAST_MODIFIED_TIMESTAMP)

    override val state: f_2<T>
        get() = prefs.getObject(PREF_STATE, defaultConsentState, consentStateConverter)

    override val firstModifiedTimestamp: f_2<Long>
        get() = prefs.getLong(PREF_FIRST_MODIFIED_TIMESTAMP)

    private companion object {
        // These keys are persisted, so renaming one loses the values already stored.
        private const val PREF_LAST_MODIFIED_TIMESTAMP = "lastModifiedTimestamp"
        private const val PREF_STATE = "state"
        private const val PREF_FIRST_MODIFIED_TIMESTAMP = "firstModifiedTimestamp"
    }
}
