/*
 * Adapts a loaded MoPubInterstitial to the shared InterstitialImpl lifecycle. Construction
 * attaches a listener that maps MoPub's failure, shown, click and dismiss callbacks to numbered
 * states through transitionTo. show asks the base class first and only then displays the MoPub ad.
 * destroy detaches the listener, destroys the MoPub object and drops the reference before the base
 * cleanup runs.
 */
package com.lorrafen.ads.mopub.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

internal class MoPubInterstitialImpl(
    impressionData: AdImpressionInfo,
    logger: ImpressionListener,
    interstitial: MoPubInterstitial
) : InterstitialImpl(impressionData, logger) {

    /**
     * Nullable so destroy can drop the ad; after that, show no longer reaches MoPub.
     */
    private var mopubInterstitial: MoPubInterstitial? = interstitial

    private val listener = object : InterstitialAdListenerAdapter() {

        override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
            // The state depends on the base class's isActive: 4 while active, otherwise 1.
            if (isActive()) {
                transitionTo(4)
            } else {
                transitionTo(1)
            }
        }

        override fun onInterstitialShown(interstitial: MoPubInterstitial) {
            transitionTo(3)
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
            transitionTo(5)
        }

        override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
            transitionTo(6)
        }
    }

    init {
        // Replaces the load listener the provider set, so callbacks after the load reach this
        // object.
        interstitial.setInterstitialAdListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The MoPub ad is shown only if the base class accepts the placement and activity, and
        // that answer is returned.
        if (super.show(placement, activity)) {
            mopubInterstitial?.show()
            return true
        }
        return false
    }

    override fun destroy() {
        mopubInterstitial?.let { interstitial ->
            interstitial.setInterstitialAdListener(null)
            interstitial.destroy()
        }
        mopubInterstitial = null
        super.destroy()
    }

}
