/*
 * Adapts a loaded Inneractive fullscreen ad spot to the app's InterstitialImpl. It takes the
 * spot's fullscreen unit controller and turns that controller's click, dismiss, error and
 * impression callbacks into numbered transitions on the base class. It shows the ad only when the
 * base show succeeds and the controller reports an ad as available. On destroy it releases the
 * controller and the spot. The listener is attached in init and removed before the controller is
 * destroyed.
 */
package com.lorrafen.ads.inneractive.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionListener
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class InneractiveInterstitial(
    adSpot: InneractiveAdSpot,
    impressionData: AdImpressionInfo,
    logger: ImpressionListener
) : InterstitialImpl(impressionData, logger) {

    /**
     * This is null when the spot's selected controller is not a fullscreen one; in that case no
     * events are forwarded and show always returns false.
     */
    private var unitController = adSpot.selectedUnitController as? InneractiveFullscreenUnitController

    private var spot: InneractiveAdSpot? = adSpot

    // Forwards the ad's lifecycle callbacks to the interstitial's event codes
    private val eventsListener = object : InneractiveFullscreenAdEventsListenerAdapter() {

        override fun onAdClicked(inneractiveAdSpot: InneractiveAdSpot) {
            transitionTo(5)
        }

        override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
            transitionTo(6)
        }

        override fun onAdEnteredErrorState(
            inneractiveAdSpot: InneractiveAdSpot,
            adDisplayError: InneractiveUnitController.AdDisplayError
        ) {
            transitionTo(4)
        }

        override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
            transitionTo(3)
        }
    }

    init {
        unitController?.eventsListener = eventsListener
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // super.show is evaluated first, so its own checks run even when the controller has no ad
        // available.
        if (super.show(placement, activity) && unitController?.isAvailable == true) {
            unitController?.show(activity)
            return true
        }
        return false
    }

    /**
     * The listener is removed before the controller is destroyed, and the controller before the
     * spot; nulling both fields makes a second destroy call do nothing to them.
     */
    override fun destroy() {
        unitController?.eventsListener = null
        unitController?.destroy()
        unitController = null
        spot?.destroy()
        spot = null
        super.destroy()
    }
}
