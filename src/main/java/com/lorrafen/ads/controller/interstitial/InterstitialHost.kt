package com.lorrafen.ads.controller.interstitial

import io.reactivex.Observable

/**
 * Interstitial ad host
 */
interface InterstitialHost {

    /**
     * @return `true` if an ad is cached for the [placement].
     */
    fun isCached(placement: String): Boolean

    /**
     * Shows ad if any.
     *
     * @return `true` if the show procedure was initiated successfully.
     */
    fun requestLoad(placement: String): Boolean

    /**
     * Enables loading again on the client side.
     */
    fun reset()

    /**
     * Disables loading on the client side. observeState below emits InterstitialCallbackStates,
     * not the InterstitialStates of Interstitial.
     */
    fun release()

    /**
     * Method observes ad state changes
     * @return [Observable] relative to [InterstitialCallbackStates]
     */
    fun observeState(): Observable<Int>
}
