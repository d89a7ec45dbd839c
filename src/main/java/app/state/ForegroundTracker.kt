/*
 * Read-only view of the app foreground state and its change stream.
 */
package app.state

import io.reactivex.Observable

internal interface ForegroundTracker {

    fun asObservable(respectToForegroundStatus: Boolean = false): Observable<Int>
    val isForeground: Boolean
}
