package app.admob2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Proxy around an [InterstitialAdLoadCallback]. Setting [callback] to null detaches
 * the wrapped callback, so further load events are dropped.
 */
internal class AdLoadCallbackProxy(
    callback: InterstitialAdLoadCallback?
) : InterstitialAdLoadCallback() {

    var callback: InterstitialAdLoadCallback? = callback
        set(value) {
            field = value
        }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // While callback is null, events are dropped silently. The loader sets it to null when its
        // stream is cancelled.
        callback?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(intertitialAd: InterstitialAd) {
        callback?.onAdLoaded(intertitialAd)
    }
}
