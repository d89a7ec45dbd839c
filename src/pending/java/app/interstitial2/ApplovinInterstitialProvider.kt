/*
 * Wraps a MAX interstitial that has already loaded so it can be shown, and reports its display
 * events to the base InterstitialImpl. The constructor replaces the ad's listener, so clicks,
 * displays, display failures and hides each reach sendEvent as a fixed code. show runs the base
 * check before showing the ad. destroy detaches the listener and releases the ad, then runs the
 * base cleanup.
 */
package app.interstitial2

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import ads.events.AdLoadInfo
import ads.interstitial.ShowEvents

class ApplovinInterstitialProvider(
    impressionData: AdLoadInfo,
    logger: ShowEvents,
    interstitial: MaxInterstitialAd,
) : InterstitialImpl(impressionData, logger) {

    /**
     * This is nullable so destroy can drop it; after that, the readiness check in show fails and
     * show returns false.
     */
    private var interstitial: MaxInterstitialAd? = interstitial

    init {
        // Forwards MAX callbacks to the base class as state codes
        interstitial.setListener(object : AdListenerAdapter() {
            override fun onAdClicked(ad: MaxAd) {
                sendEvent(5)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                sendEvent(4)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                sendEvent(3)
            }

            override fun onAdHidden(ad: MaxAd) {
                sendEvent(6)
            }
        })
    }

    override fun show(
        placement: String,
        activity: Activity
    ): Boolean {
        // The base show runs first; if it returns false, the ad's readiness is never checked and
        // nothing is shown.
        if (super.show(placement, activity) && interstitial?.isReady == true) {
            interstitial?.showAd()
            return true
        }
        return false
    }

    override fun destroy() {
        interstitial?.run {
            // Clearing the listener first detaches this object from the ad before the ad itself is
            // destroyed.
            this.setListener(null)
            this.destroy()
        }
        interstitial = null

        super.destroy()
    }
}
