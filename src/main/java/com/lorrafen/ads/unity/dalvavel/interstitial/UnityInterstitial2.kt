/*
 * Wraps a loaded Unity interstitial. Show first asks the base interstitial whether it may show,
 * and only then starts Unity playback. Unity's show callbacks are passed on to the base as fixed
 * event codes through transitionTo, so the base's own state and tracking follow what Unity
 * reports.
 */
package com.lorrafen.ads.unity.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityInterstitial2(
    impressionData: AdImpressionInfo,
    logger: ImpressionListener,
    private val unityPlacementId: String
) : InterstitialImpl(impressionData, logger) {

    override fun show(placement: String, activity: Activity): Boolean {
        // Unity is asked to play only when the base show accepts; otherwise nothing is sent to
        // Unity and false is returned.
        return if (super.show(placement, activity)) {
            // Uses the placement id kept from the load callback, not the caller's placement
            // string, which goes only to the base show.
            UnityAds.show(activity, unityPlacementId, showListener)
            true
        } else {
            false
        }
    }

    // Forwards Unity show callbacks to the base interstitial as event codes.
    private val showListener: IUnityAdsShowListener =
        object : IUnityAdsShowListener {

            override fun onUnityAdsShowStart(placementId: String?) {
                transitionTo(3)
            }

            // A show failure reports one code whatever the error or message, and both are dropped.
            override fun onUnityAdsShowFailure(
                placementId: String?,
                error: UnityAds.UnityAdsShowError?,
                message: String?
            ) {
                transitionTo(4)
            }

            // Completion sends one code whatever the completion state, so skipped and finished
            // plays are not told apart here.
            override fun onUnityAdsShowComplete(
                placementId: String?,
                state: UnityAds.UnityAdsShowCompletionState?
            ) {
                transitionTo(6)
            }

            override fun onUnityAdsShowClick(placementId: String?) {
                transitionTo(5)
            }

        }

}
