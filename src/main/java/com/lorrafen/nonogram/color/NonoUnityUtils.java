package com.lorrafen.nonogram.color;

import android.app.Activity;

/**
 * The game screen's own helper, missing from the tree: only the members that UnityPlayerActivity
 * calls. Nothing in the tree reads more of it, so it holds no state and does no work.
 */
public class NonoUnityUtils {

    public NonoUnityUtils(Activity activity) {
    }

    /** Told of each window focus change of the game screen, before the Unity player. */
    public static void OnFocus(boolean hasFocus) {
    }
}
