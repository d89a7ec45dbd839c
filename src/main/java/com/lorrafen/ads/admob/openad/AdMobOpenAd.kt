/*
 * Wraps a loaded AdMob app-open ad for the shared open-ad controller. show() first asks the base
 * class, and only when that succeeds does it attach the full-screen callback and display the ad.
 * The SDK's shown, dismissed and failed-to-show events go back to the base class as numeric state
 * transitions. destroy() detaches the callback and drops the ad before the base cleanup.
 */
package com.lorrafen.ads.admob.openad

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.openad.OpenAdImpl
import com.lorrafen.ads.controller.openad.logging.OpenAdViewLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdMobOpenAd(
    adNetwork: AdNetwork,
    impressionId: ImpressionId,
    logger: OpenAdViewLogger,
    appOpenAd: AppOpenAd
) : OpenAdImpl(adNetwork, impressionId, logger) {

    /**
     * Kept nullable so destroy() can release the SDK ad; after that, show() skips the ad calls.
     */
    private var appOpenAd: AppOpenAd? = appOpenAd

    private val callback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            transition(6)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            transition(4)
        }

        override fun onAdShowedFullScreenContent() {
            transition(3)
        }
    }

    override fun show(activity: Activity): Boolean {
        return if (super.show(activity)) {
            // The callback is attached before show() so the shown event is delivered to it.
            appOpenAd?.fullScreenContentCallback = callback
            appOpenAd?.show(activity)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
        super.destroy()
    }
}
