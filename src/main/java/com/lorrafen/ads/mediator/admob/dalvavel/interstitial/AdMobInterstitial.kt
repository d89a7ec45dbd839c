/*
 * Wraps a loaded AdMob InterstitialAd in the shared interstitial state machine and maps the SDK's
 * full-screen events to state transitions. The SDK callback is attached at construction. show
 * forwards to the SDK only after the base class accepts the call, and destroy detaches the
 * callback and drops the ad.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

internal class AdMobInterstitial(
    impressionData: AdImpressionInfo,
    logger: ImpressionListener,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    private var interstitialAd: InterstitialAd? = interstitial

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            transitionTo(6)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // The transition taken for a show failure depends on what isActive() reports at that
            // moment.
            if (isActive()) {
                transitionTo(4)
            } else {
                transitionTo(1)
            }
        }

        override fun onAdShowedFullScreenContent() {
            transitionTo(3)
        }
    }

    init {
        interstitial.fullScreenContentCallback = fullScreenCallback
    }

    override fun show(placement: String, activity: Activity): Boolean {
        return super.show(placement, activity).also { result ->
            if (result) {
                interstitialAd?.show(activity)
            }
        }
    }

    /**
     * Clearing the callback first keeps later SDK events from reaching transitionTo; a show after
     * destroy does nothing on the SDK side.
     */
    override fun destroy() {
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
        super.destroy()
    }
}
