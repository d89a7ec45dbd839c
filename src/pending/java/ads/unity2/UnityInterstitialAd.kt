/*
 * Shows a loaded Unity interstitial: the base class decides whether showing may proceed, the Unity
 * SDK then shows the stored placement, and the SDK's show callbacks reach the base class as
 * numeric show events.
 */
package ads.unity2

import android.app.Activity
import ads.events.AdLoadInfo
import ads.interstitial.ShowEvents
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityInterstitialAd(
    impressionData: AdLoadInfo,
    logger: ShowEvents,
    private val unityPlacementId: String
) : InterstitialImpl(impressionData, logger) {

    override fun show(placement: String, activity: Activity): Boolean {
        // The SDK is called only when the base check passes; otherwise nothing is shown and false
        // is returned.
        return if (super.show(placement, activity)) {
            UnityAds.show(activity, unityPlacementId, showListener)
            true
        } else {
            false
        }
    }

    /**
     * Each callback ignores its arguments, so the placement id, completion state and error details
     * are not passed on.
     */
    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowClick(placementId: String?) {
            dispatchShowEvent(5)
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            dispatchShowEvent(6)
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            dispatchShowEvent(4)
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            dispatchShowEvent(3)
        }
    }

}
