package com.lorrafen.lifecycle.state

import io.reactivex.Observable

/**
 * Provides states from application lifecycle.
 */
interface ApplicationStateSource {

    /**
     * Returns true if application is in the foreground, otherwise false.
     */
    fun isInForeground(): Boolean

    /**
     * Returns Observable of states sequence.
     */
    fun asObservable(startWithCurrent: Boolean = false): Observable<Int>
}
