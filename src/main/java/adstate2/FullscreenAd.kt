package adstate2

import android.app.Activity
import ads.events.AdLoadInfo
import io.reactivex.Observable

/**
 * API contract for fullscreen ad.
 */
interface FullscreenAd {

    /**
     * Observe the state of this [FullscreenAd].
     */
    fun observeAdState(): Observable<Int>

    /**
     * [AdLoadInfo] of this [FullscreenAd].
     */
    val adLoadInfo: AdLoadInfo

    /**
     * Show ad associated with this [FullscreenAd].
     */
    fun show(placement: String, activity: Activity): Boolean

    /**
     * Returns true if this [FullscreenAd] is being shown.
     */
    fun isShowing(): Boolean

    /**
     * Destroys this [FullscreenAd].
     */
    fun destroy()
}
