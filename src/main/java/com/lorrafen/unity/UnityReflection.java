package com.lorrafen.unity;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Reads the Unity player by reflection, so the plug-ins also run in an app without it.
 */
public final class UnityReflection {

    private static final String UNITY_PLAYER = "com.unity3d.player.UnityPlayer";

    private UnityReflection() {
    }

    public static boolean isUnityApp() {
        try {
            Class.forName(UNITY_PLAYER);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The player's currentActivity, or null when there is no Unity player or no activity yet.
     */
    @Nullable
    public static Activity getUnityActivity() {
        try {
            return (Activity) Class.forName(UNITY_PLAYER).getField("currentActivity").get(null);
        } catch (Exception e) {
            UnityLog.w("no Unity activity", e);
            return null;
        }
    }
}
