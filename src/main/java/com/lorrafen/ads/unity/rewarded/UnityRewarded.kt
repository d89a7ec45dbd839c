/*
 * Rewarded ad played by the Unity SDK. show first asks the base class whether showing is allowed,
 * and only then starts UnityAds.show with this ad's placement id. The SDK's callbacks then feed
 * state changes back to the base class through showListener.
 */
package com.lorrafen.ads.unity.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents
import com.lorrafen.lifecycle.session.SessionManager
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityRewarded(
    impressionData: AdImpressionInfo,
    logger: RewardedShowEvents,
    sessionTracker: SessionManager,
    private val unityPlacementId: String
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Each SDK callback forwards a fixed state code to the base class; completion does so only
     * for a fully watched ad. Placement ids and errors are ignored.
     */
    private val showListener = object : IUnityAdsShowListener {

        override fun onUnityAdsShowStart(placementId: String?) {
            transitionTo(3)
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            transitionTo(5)
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            transitionTo(4)
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            // Any completion state other than COMPLETED, including null, sends no transition.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) transitionTo(6)
        }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // Returns false without calling the SDK when the base refuses. True only means the show
        // was started, because its outcome arrives later through the listener.
        return if (super.show(placement, activity)) {
            UnityAds.show(activity, unityPlacementId, showListener)
            true
        } else {
            false
        }
    }
}
