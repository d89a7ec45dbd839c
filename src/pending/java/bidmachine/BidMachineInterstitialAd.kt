/*
 * Wraps a loaded BidMachine interstitial for the base interstitial class. The listener set in init
 * turns click, close and impression callbacks into numeric codes for dispatchEvent. show plays the
 * ad only after the base show returns true, and destroy detaches and releases the ad.
 */
package bidmachine

import android.app.Activity
import ads.events.AdLoadInfo
import ads.interstitial.ShowEvents
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.SimpleInterstitialListener

internal class BidMachineInterstitialAd(
    impressionData: AdLoadInfo,
    logger: ShowEvents,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    // Forwards BidMachine callbacks to the base implementation as state codes.
    private val listener: InterstitialListener = object : SimpleInterstitialListener() {
        override fun onAdClicked(ad: InterstitialAd) {
            dispatchEvent(5)
        }

        override fun onAdClosed(ad: InterstitialAd, fullyWatched: Boolean) {
            dispatchEvent(6)
        }

        override fun onAdImpression(ad: InterstitialAd) {
            dispatchEvent(3)
        }
    }

    /**
     * Set to null by destroy, so a show after destroy never reaches the released ad.
     */
    private var ad: InterstitialAd? = interstitial

    init {
        interstitial.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean =
        super.show(placement, activity).also {
            if (it) {
                ad?.show()
            }
        }

    override fun destroy() {
        // The cast only gives null the listener type that setListener expects; the listener is
        // detached before the ad is destroyed.
        ad?.setListener(null as? InterstitialListener)
        ad?.destroy()
        ad = null
        super.destroy()
    }
}
