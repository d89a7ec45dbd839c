package com.lorrafen.consent.state

import io.reactivex.Observable

/**
 * observeChanges only emits Unit, so subscribers must re-read state or other values after each
 * emission.
 */
interface ConsentRepository<T : ConsentState> {

    /**
     * Returns timestamp of last modification.
     */
    val lastModifiedTimestamp: Long

    /**
     * Returns true if consent rules apply to the user.
     */
    val isApplied: Boolean

    /**
     * Returns current user consent state.
     */
    var state: T

    /**
     * Observes changes in consent state.
     */
    val observeChanges: Observable<Unit>
}
