/*
 * Implements each MoPub rewarded-ad callback as an empty method, so a subclass overrides only the
 * events it reacts to. The adUnit value is stored but never read by this class.
 */
package com.lorrafen.ads.mopub.rewarded

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener

/**
 * Default rewarded ad listener with empty callbacks.
 */
open class DefaultRewardedAdListener(
    val adUnit: String = ""
) : MoPubRewardedAdListener {
    /**
     * Receives a set of ad unit ids rather than a single one, unlike the other callbacks.
     */
    override fun onRewardedAdCompleted(
        adUnitIds: Set<String>,
        reward: MoPubReward
    ) {
    }

    override fun onRewardedAdLoadSuccess(adUnitId: String) {
    }

    override fun onRewardedAdLoadFailure(
        adUnitId: String,
        errorCode: MoPubErrorCode
    ) {
    }

    override fun onRewardedAdStarted(adUnitId: String) {
    }

    override fun onRewardedAdShowError(
        adUnitId: String,
        errorCode: MoPubErrorCode
    ) {
    }

    override fun onRewardedAdClicked(adUnitId: String) {
    }

    override fun onRewardedAdClosed(adUnitId: String) {
    }
}
