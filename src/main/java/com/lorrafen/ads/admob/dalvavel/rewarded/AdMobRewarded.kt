/*
 * Wraps a loaded AdMob rewarded ad so the shared rewarded controller can show it and track its
 * state. SDK full-screen events and the reward callback are turned into numeric states through
 * transitionTo. show asks the SDK to display the ad only after the base class accepts the request.
 * destroy detaches both callbacks and drops the ad before the base cleanup runs.
 */
package com.lorrafen.ads.admob.dalvavel.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents
import com.lorrafen.lifecycle.session.SessionManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd

internal class AdMobRewarded(
    impressionData: AdImpressionInfo,
    logger: RewardedShowEvents,
    rewarded: RewardedAd,
    sessionTracker: SessionManager,
) : RewardedImpl(
    impressionData = impressionData,
    logger = logger,
    sessionTracker = sessionTracker
) {

    /**
     * Nullable so destroy can release the SDK ad; after that, show skips the SDK call.
     */
    private var rewarded: RewardedAd? = rewarded

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            transitionTo(7)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // The failure state depends on isActive, so a failed show is reported differently
            // depending on the controller's current activity.
            if (isActive) {
                transitionTo(4)
            } else {
                transitionTo(1)
            }
        }

        override fun onAdShowedFullScreenContent() {
            transitionTo(3)
        }
    }

    /**
     * The reward item is ignored and only the state change matters; the proxy lets destroy cut
     * this link with setListener(null).
     */
    private val rewardListener = UserEarnedRewardListenerProxy { rewardItem ->
        transitionTo(6)
    }

    init {
        // Registered at construction, before any show call, so the shown and dismissed events
        // reach this object.
        rewarded.fullScreenContentCallback = fullScreenCallback
    }

    // region show
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            rewarded?.show(activity, rewardListener)
            true
        } else {
            false
        }
    }
    // endregion

    override fun destroy() {
        // The callbacks are detached before the reference is cleared, so later SDK events no
        // longer reach this object.
        rewarded?.fullScreenContentCallback = null
        rewardListener.setListener(null)
        rewarded = null
        super.destroy()
    }
}
