package com.lorrafen.ads.controller.interstitial

import io.reactivex.Observable

/**
 * Interstitial ad host
 */
interface InterstitialHost {

    /**
     * Loads ad to cache for future playback.
     * @return `true` if attempt to cache an ad was created successfully
     */
    fun requestLoading(reason: String): Boolean

    /**
     * Shows ad if any.
     *
     * @return `true` if the show procedure was initiated successfully.
     */
    fun show(placement: String): Boolean

    /**
     * Destroy current ad, clean up all temporal data
     */
    fun destroy()

    /**
     * Returns nothing, unlike requestLoading. observeState below emits InterstitialCallbackStates,
     * not the InterstitialStates of Interstitial.
     */
    fun disableLoading()

    /**
     * Method observes ad state changes
     * @return [Observable] relative to [InterstitialCallbackStates]
     */
    fun observeState(): Observable<Int>
}
