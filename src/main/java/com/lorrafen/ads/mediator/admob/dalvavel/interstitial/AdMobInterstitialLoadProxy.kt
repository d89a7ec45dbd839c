/*
 * Forwards AdMob load callbacks to a replaceable inner callback; once setCallback(null) is called,
 * later load results are dropped silently.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.interstitial

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class AdMobInterstitialLoadProxy(
    private var callback: InterstitialAdLoadCallback?
) : InterstitialAdLoadCallback() {

    fun setCallback(callback: InterstitialAdLoadCallback?) {
        this.callback = callback
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(intertitialAd: InterstitialAd) {
        callback?.onAdLoaded(intertitialAd)
    }
}
