/* Stand-in for AppLovin MAX's MaxAdViewAdListener: what a banner view reports. */
package com.applovin.mediation;

public interface MaxAdViewAdListener {
    void onAdLoaded(MaxAd ad);
    void onAdDisplayFailed(MaxAd ad, MaxError error);
    void onAdClicked(MaxAd ad);
    void onAdCollapsed(MaxAd ad);
    void onAdDisplayed(MaxAd ad);
    void onAdHidden(MaxAd ad);
    void onAdExpanded(MaxAd ad);
    void onAdLoadFailed(String adUnitId, MaxError error);
}
