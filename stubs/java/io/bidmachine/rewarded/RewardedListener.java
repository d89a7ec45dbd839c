/* Stand-in for the BidMachine SDK's rewarded listener. */
package io.bidmachine.rewarded;

import io.bidmachine.utils.BMError;

public interface RewardedListener {
    void onAdLoaded(RewardedAd ad);

    void onAdLoadFailed(RewardedAd ad, BMError error);

    void onAdShown(RewardedAd ad);

    void onAdShowFailed(RewardedAd ad, BMError error);

    void onAdExpired(RewardedAd ad);

    void onAdRewarded(RewardedAd ad);

    void onAdClicked(RewardedAd ad);

    void onAdClosed(RewardedAd ad, boolean finished);
}
