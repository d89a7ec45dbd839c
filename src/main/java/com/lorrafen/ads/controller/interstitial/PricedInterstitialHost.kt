/*
 * Adds ad-controller behaviour, an eCPM stream and a config-driven price filter to
 * InterstitialHost.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import io.reactivex.Observable

/**
 * @see InterstitialHost
 */
interface PricedInterstitialHost : InterstitialHost, AdController {

    fun observeEcpm(): Observable<Double>

    fun setPriceFilter(config: InterstitialConfig)
}
