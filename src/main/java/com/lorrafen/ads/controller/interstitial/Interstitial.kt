package com.lorrafen.ads.controller.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import io.reactivex.Observable

/**
 * Full screen ad interface
 */
interface Interstitial {

    /**
     * In InterstitialImpl, true for SHOW_REQUESTED, PLAYING and CLICKED.
     */
    fun isActive(): Boolean

    /**
     * Requests ad playback to specified [placement].
     * Note: Actual playback can be delayed.
     *
     * @return `true` if ad may be showed, `false` if ad is definitely can't be showed
     */
    fun show(placement: String, activity: Activity): Boolean

    /**
     * Method observes ad state changes.
     *
     * @return [Observable] relative to [InterstitialStates]
     */
    fun observeState(): Observable<Int>

    /**
     * Requests to release all used resources and cancel all operations.
     */
    fun destroy()

    /**
     * InterstitialImpl uses its network in every log tag.
     */
    val impressionData: AdImpressionInfo
}
