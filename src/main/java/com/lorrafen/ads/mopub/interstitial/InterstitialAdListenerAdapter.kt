/*
 * Gives every MoPubInterstitial.InterstitialAdListener callback an empty body, so a subclass
 * overrides only the events it handles; MoPubInterstitialProvider and MoPubInterstitialImpl each
 * subclass it.
 */
package com.lorrafen.ads.mopub.interstitial

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

internal open class InterstitialAdListenerAdapter: MoPubInterstitial.InterstitialAdListener {

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
    }

}
