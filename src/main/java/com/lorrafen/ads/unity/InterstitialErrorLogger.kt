/*
 * Logs errors from the interstitial state stream as that subscription's onError handler.
 */
package com.lorrafen.ads.unity

import ads.core.EasyAdsLogger

internal object InterstitialErrorLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        EasyAdsLogger.instance.error("Error received in stream EAInterstitialStateChanged", throwable)
    }
}
