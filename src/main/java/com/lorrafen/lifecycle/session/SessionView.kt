package com.lorrafen.lifecycle.session

import io.reactivex.Observable

/**
 * Read-only session representation interface
 */
interface SessionView {

    /**
     * Returns session id
     */
    val id: Int

    /**
     * Returns session state
     */
    val state: Int

    /**
     * Returns current session state changes
     */
    val stateChanges: Observable<Int>
}
