/*
 * Wraps a loaded AdMob interstitial so the shared interstitial base class drives its lifecycle:
 * SDK full-screen events become dispatchState codes, show defers to the base class, and destroy
 * unhooks the SDK ad.
 */
package app.admob2

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import ads.events.AdLoadInfo
import ads.interstitial.ShowEvents

/**
 * AdMob Interstitial implementation
 *
 * @param interstitial Wrapped Interstitial ad
 */
internal class AdMobInterstitial(
    impressionData: AdLoadInfo,
    logger: ShowEvents,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    private var ad: InterstitialAd? = interstitial

    private val callback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            // clicked
            dispatchState(5)
        }

        override fun onAdDismissedFullScreenContent() {
            // dismissed
            dispatchState(6)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // The code depends on whether the base class already marks the ad as showing,
            // separating failures during display from earlier ones.
            if (isShowing) {
                dispatchState(4)
            } else {
                dispatchState(1)
            }
        }

        override fun onAdShowedFullScreenContent() {
            // shown
            dispatchState(3)
        }
    }

    init {
        interstitial.fullScreenContentCallback = callback
    }

    override fun show(placement: String, activity: Activity): Boolean {
        val shown = super.show(placement, activity)
        // The SDK ad is shown only when the base class accepts the request.
        if (shown) {
            ad?.show(activity)
        }

        return shown
    }

    override fun destroy() {
        // Clearing the callback first stops late SDK events from reaching a destroyed wrapper.
        ad?.fullScreenContentCallback = null
        ad = null

        super.destroy()
    }
}
