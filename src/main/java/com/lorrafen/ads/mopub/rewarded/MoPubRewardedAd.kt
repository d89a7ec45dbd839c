/*
 * Drives a rewarded ad's base-class state from MoPub wrapper callbacks for one ad unit.
 * Construction registers the listener, and a successful base show asks the wrapper to load the
 * unit. Each overridden callback maps to a numbered transitionTo state. Destroy unregisters the
 * listener and resets the unit.
 */
package com.lorrafen.ads.mopub.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents
import com.lorrafen.ads.network.mopub.MoPubRewardedWrapper
import com.lorrafen.lifecycle.session.SessionManager
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager

/**
 * MoPub implementation of [RewardedImpl].
 */
internal class MoPubRewardedAd(
    impressionData: AdImpressionInfo,
    logger: RewardedShowEvents,
    sessionTracker: SessionManager,
    private val adUnit: String,
    private val moPubRewardedWrapper: MoPubRewardedWrapper
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Declared before the init block, so it already exists when init registers it, because Kotlin
     * runs property initializers and init blocks in source order.
     */
    private val listener = object : DefaultRewardedAdListener(adUnit) {

        // Load failures and show errors share this path: it moves to state 4 while isActive is
        // true, and to state 1 otherwise.
        private fun handleFailure() {
            if (isActive) {
                transitionTo(4)
            } else {
                transitionTo(1)
            }
        }

        override fun onRewardedAdLoadFailure(
            adUnitId: String,
            errorCode: MoPubErrorCode
        ) {
            handleFailure()
        }

        override fun onRewardedAdStarted(adUnitId: String) {
            transitionTo(3)
        }

        override fun onRewardedAdClicked(adUnitId: String) {
            transitionTo(5)
        }

        override fun onRewardedAdCompleted(
            adUnitIds: Set<String>,
            reward: MoPubReward
        ) {
            transitionTo(6)
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            transitionTo(7)
        }

        override fun onRewardedAdShowError(
            adUnitId: String,
            errorCode: MoPubErrorCode
        ) {
            handleFailure()
        }
    }

    init {
        moPubRewardedWrapper.addListener(listener)
    }

    /**
     * The load is requested only when the base show returns true, and that result is returned
     * unchanged.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return super.show(placement, activity).also {
            if (it) {
                moPubRewardedWrapper.loadAd(adUnit)
            }
        }
    }

    override fun destroy() {
        // Unregistering first stops late callbacks from reaching transitionTo while the ad is torn
        // down.
        moPubRewardedWrapper.removeListener(listener)
        MoPubRewardedAdManager.resetAdUnitId(adUnit)
        super.destroy()
    }
}
