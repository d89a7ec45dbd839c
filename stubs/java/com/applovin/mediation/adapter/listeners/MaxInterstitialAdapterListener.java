/* Stand-in for AppLovin MAX's MaxInterstitialAdapterListener: what an interstitial adapter reports. */
package com.applovin.mediation.adapter.listeners;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();
    void onInterstitialAdDisplayed();
    void onInterstitialAdClicked();
    void onInterstitialAdHidden();
}
