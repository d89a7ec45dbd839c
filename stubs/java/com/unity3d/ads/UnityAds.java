/* Stand-in for the Unity Ads SDK: initialization answers on the main thread after a short delay, failing without a game id. */
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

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
}
