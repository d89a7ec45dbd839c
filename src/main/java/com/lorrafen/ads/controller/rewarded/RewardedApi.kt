package com.lorrafen.ads.controller.rewarded

import io.reactivex.Observable

/**
 * Interface describing external api for working with rewarded lifecycle.
 */
interface RewardedApi {

    /**
     * Current state observable stream.
     */
    val stateObservable2: Observable<Int>

    /**
     * Checks if there is valid rewarded to be shown.
     */
    fun isReady(placement: String): Boolean

    /**
     * Shows rewarded ad with provided [placement].
     */
    fun show(placement: String): Boolean

    /**
     * Pauses rewarded lifecycle.
     */
    fun pause()

    /**
     * Resumes rewarded lifecycle.
     */
    fun resume()
}
