package com.lorrafen.ads.dalvavel.bidmachine.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionListener

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.SimpleInterstitialListener

internal class BidMachineInterstitial2(
    impressionData: AdImpressionInfo,
    logger: ImpressionListener,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    /**
     * Nullable so that destroy can release the SDK ad, after which show no longer reaches it.
     */
    private var interstitial: InterstitialAd? = interstitial

    // Forwards the ad's callbacks to the base class as state codes
    private val listener: InterstitialListener = object : SimpleInterstitialListener() {
        override fun onAdClicked(ad: InterstitialAd) {
            transitionTo(5)
        }

        override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
            transitionTo(6)
        }

        override fun onAdShown(ad: InterstitialAd) {
            transitionTo(3)
        }
    }

    /**
     * Attached at construction so that shown, clicked and closed callbacks reach the base class
     * from the moment the ad is wrapped.
     */
    init {
        interstitial.setListener(listener)
    }

    /**
     * Shows the wrapped ad when the base class accepts the show, and returns the base result.
     * After destroy it still returns true if the base accepts, but nothing is displayed.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            interstitial?.show()
            true
        } else {
            false
        }
    }

    /**
     * Detaches the listener before destroying the ad so that no callback can move the base state
     * during teardown. The base class is destroyed last.
     */
    override fun destroy() {
        interstitial?.setListener(null)
        interstitial?.destroy()
        interstitial = null
        super.destroy()
    }

}
