// Stand-in for the Unity player's multi-window helper (com.unity3d.player), which can't be had: it reads
// the activity's multi-window state and remembers it between pause and resume.
package com.unity3d.player;

import android.app.Activity;

public final class MultiWindowSupport {

    private static boolean savedMultiWindowMode;

    private MultiWindowSupport() {
    }

    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedMultiWindowMode = activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !savedMultiWindowMode && activity.isInMultiWindowMode();
    }
}
