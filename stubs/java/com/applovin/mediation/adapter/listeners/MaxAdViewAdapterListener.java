/* Stand-in for AppLovin MAX's MaxAdViewAdapterListener: what a banner adapter reports. */
package com.applovin.mediation.adapter.listeners;

import android.view.View;

public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View view);
    void onAdViewAdDisplayed();
    void onAdViewAdClicked();
}
