package com.lorrafen.ads.controller.openad

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import io.reactivex.Observable

/**
 * One loaded ad instance. stateObservable emits OpenAdState codes as Int.
 */
interface OpenAd {

    /**
     * Required, indicates that this ad class works from AdNetwork
     */
    val adNetwork: AdNetwork

    /**
     * Some playback state tracking.
     */
    val stateObservable: Observable<Int>

    /**
     * Indicates that the ad is currently being shown: show requested, playing or clicked.
     */
    fun canShow(): Boolean

    /**
     * Try to show ad that is ready.
     * @return false on failure.
     */
    fun show(activity: Activity): Boolean

    /**
     * Ad can be destroyed when it is no longer used.
     */
    fun destroy()
}
