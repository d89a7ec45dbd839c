package com.lorrafen.consent.state

import e.e.a.a.f_2

/**
 * BaseConsentRepository writes both timestamps whenever state is set.
 */
interface ConsentSettings<T : ConsentState> {

    /**
     * Last consent modification time.
     */
    val lastModifiedTimestamp: f_2<Long>

    /**
     * Defines current consent state.
     */
    val state: f_2<T>

    /**
     * Stores first consent modification time.
     */
    val firstModifiedTimestamp: f_2<Long>
}
