/*
 * Contract for an ad session that checks placements, dismisses, releases and reports integer
 * states.
 */
package adstate

import io.reactivex.Observable

public interface AdSession {
    public fun canShow(placement: String): Boolean

    public fun isCached(placement: String): Boolean

    public fun dismiss()

    public fun release()
    public fun getStateObservable(): Observable<Int>
}
