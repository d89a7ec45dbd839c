/*
 * Supplies empty bodies for the MaxAdListener callbacks so subclasses override only the events
 * they handle; InterstitialProvider overrides the load events and ApplovinInterstitialProvider the
 * display events.
 */
package app.interstitial2

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Adapter with empty MaxAdListener callbacks
 */
internal open class AdListenerAdapter : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
}
