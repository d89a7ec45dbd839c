package com.lorrafen.consent.state

import com.f2prateek.rx.preferences2.Preference

/**
 * BaseConsentRepository writes both timestamps whenever state is set.
 */
interface ConsentSettings<T : ConsentState> {

    /**
     * Last consent modification time.
     */
    val lastModifiedTimestamp: Preference<Long>

    /**
     * Defines current consent state.
     */
    val state: Preference<T>

    /**
     * Stores first consent modification time.
     */
    val firstModifiedTimestamp: Preference<Long>
}
