package com.lorrafen.ads.admob.openad

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * An [AppOpenAd.AppOpenAdLoadCallback] proxy that forwards load results to [delegate] while it is set.
 * Setting [delegate] to null stops further delivery.
 */
internal class AdMobOpenAdLoadCallbackProxy(
    var delegate: AppOpenAd.AppOpenAdLoadCallback?
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        // A cleared delegate drops the result, and a loaded ad is handed to no one.
        delegate?.onAdLoaded(appOpenAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        delegate?.onAdFailedToLoad(loadAdError)
    }
}
