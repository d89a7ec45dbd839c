package com.lorrafen.ads.controller.openad

import io.reactivex.Observable

/**
 * Entry point for app-open ads: local toggle, cache check and show.
 */
interface OpenAdController {

    val stateObservable: Observable<Int>

    /**
     * Enables this feature locally.
     */
    fun enable()

    /**
     * Disables this feature locally.
     */
    fun disable()

    /**
     * Some ad is in cache.
     */
    fun isLoaded(): Boolean

    /**
     * Try to show OpenAd if it is loaded.
     */
    fun show(): Boolean
}
