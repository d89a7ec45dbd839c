package lat

import nl.r_2

/**
 * Gives the LAT flag both as a current value and as a stream.
 */
interface LatProvider {

    /** Provides current LAT value. */
    fun isEnabled(): Boolean

    /** Provides real-time LAT value stream. */
    fun observeEnabled(): r_2<Boolean>

}
