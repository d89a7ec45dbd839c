/* Stand-in for the Unity Ads SDK: initialization answers on the main thread after a short delay, failing without a game id;
   a placement loads after the short delay (fails without an id) and shows on the plain ad screen. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubads.StubAd;

/**
 * Initialize ignores test mode and fails only on an empty game id, load never checks
 * initialization, and show never fails and always reports COMPLETED, unlike the real SDK's
 * not-ready and skipped outcomes.
 */
public class UnityAds {

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INTERNAL_ERROR, INVALID_ARGUMENT }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean debugMode;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  boolean enablePerPlacementLoad, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "game id is empty");
            } else {
                listener.onInitializationComplete();
            }
        }, 100);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        StubAd.later(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placement id is empty");
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        StubAd.show(activity, new StubAd.Events() {
            public void shown() { listener.onUnityAdsShowStart(placementId); }
            public void clicked() { listener.onUnityAdsShowClick(placementId); }
            public void closed() { listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED); }
        });
    }
}
