/* Stand-in for AppLovin MAX's MaxRewardedAdapterListener: what a rewarded adapter reports. */
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.MaxReward;

public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded();
    void onRewardedAdDisplayed();
    void onRewardedAdClicked();
    void onUserRewarded(MaxReward reward);
    void onRewardedAdHidden();
}
