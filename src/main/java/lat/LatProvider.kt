package lat

import io.reactivex.Observable

/**
 * Gives the LAT flag both as a current value and as a stream.
 */
interface LatProvider {

    /** Provides current LAT value. */
    fun isEnabled(): Boolean

    /** Provides real-time LAT value stream. */
    fun observeEnabled(): Observable<Boolean>

}
