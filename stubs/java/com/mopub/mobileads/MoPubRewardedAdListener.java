/* Stand-in for MoPub's MoPubRewardedAdListener: the rewarded ad events of the SDK stand-in. */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;
import java.util.Set;

public interface MoPubRewardedAdListener {
    void onRewardedAdLoadSuccess(String adUnitId);
    void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode);
    void onRewardedAdStarted(String adUnitId);
    void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode);
    void onRewardedAdClicked(String adUnitId);
    void onRewardedAdClosed(String adUnitId);
    void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward);
}
