/*
 * Wraps one IronSource demand-only interstitial instance as an InterstitialImpl. On construction,
 * the class registers a listener with IronSourceListenerHub. That listener forwards the clicked,
 * closed, opened and show-failed callbacks to transitionTo, each with its own fixed code. Showing
 * needs both the base class and the SDK to agree that the ad can be shown. destroy must be called
 * to take the listener back out of the hub.
 */
package app.ads.ironsource

import ads.interstitial.ShowEvents
import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import ads.events.AdLoadInfo
import ads.ironsource3.InterstitialInstanceListener
import ads.ironsource3.IronSourceListenerHub

internal class DemandOnlyInterstitial(
    impressionData: AdLoadInfo,
    logger: ShowEvents,
    private val instanceId: String
) : InterstitialImpl(impressionData, logger) {

    private val demandOnlyListener: ISDemandOnlyInterstitialListener = object : InterstitialInstanceListener(instanceId) {

        override fun onInterstitialAdClicked(instanceId: String) {
            transitionTo(5)
        }

        override fun onInterstitialAdClosed(instanceId: String) {
            transitionTo(6)
        }

        override fun onInterstitialAdOpened(instanceId: String) {
            transitionTo(3)
        }

        override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
            transitionTo(4)
        }
    }

    init {
        // Registering in init means callbacks for this instance are received from the moment the
        // object exists, before show is ever called.
        IronSourceListenerHub.addInterstitialListener(demandOnlyListener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // Thanks to short-circuiting, the SDK readiness check runs only when the base show
        // returned true, and a false from either side leaves the SDK show uncalled.
        return if (super.show(placement, activity) &&
            IronSource.isISDemandOnlyInterstitialReady(instanceId)
        ) {
            IronSource.showISDemandOnlyInterstitial(instanceId)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is removed before the base teardown, so the hub stops holding a reference
        // to this destroyed ad.
        IronSourceListenerHub.removeInterstitialListener(demandOnlyListener)
        super.destroy()
    }
}
