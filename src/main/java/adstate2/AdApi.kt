package adstate2

import io.reactivex.Observable

/**
 * Basic API for every ad implementation.
 */
interface AdApi {

    /**
     * Load ad.
     */
    fun loadAd()

    /**
     * Ad state, see [AdStates].
     */
    fun observeState(): Observable<Int>

    /**
     * Show ad.
     */
    fun show()

    /**
     * Checks if the ad can be shown for [placement].
     */
    fun canShow2(placement: String): Boolean

    /**
     * Checks if the ad is ready for [placement].
     */
    fun isReady(placement: String): Boolean
}
