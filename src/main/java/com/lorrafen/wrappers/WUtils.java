/*
 * Gives Unity status bar controls. Styling translates a white/black flag into a light or dark icon
 * style on a transparent bar, and show/hide is passed to UnityPlugin. The style work is posted to
 * the activity's UI thread, so the change appears after the call returns.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lorrafen.modules.unity.UnityPlugin;
import com.lorrafen.unity.UnityCallable;
import com.unity3d.player.UnityPlayer;

/**
 * The class and its callable methods carry UnityCallable and are meant to be reached from Unity by
 * name.
 */
@UnityCallable
public class WUtils {//Helper class for static methods

    @UnityCallable
    public static void SetStatusBarStyle(boolean white){
        Activity activity = UnityPlayer.currentActivity;
        // The color is always transparent here, so FLAG_LAYOUT_NO_LIMITS is left as it is and the
        // game shows through the bar.
        applyStatusBarStyle(activity, !white, Color.TRANSPARENT); // to translate white/black to dark/light
    }

    @UnityCallable
    public static void ShowStatusBar(boolean show) {
        // Chooses between the two UnityPlugin calls by the flag; neither changes the icon style
        // set by SetStatusBarStyle.
        if (show) {
            UnityPlugin.ShowStatusBar();
        } else {
            UnityPlugin.HideStatusBar();
        }
    }

    public static void applyStatusBarStyle(final Activity activity, final boolean lightStatusBars, @ColorInt final int color) {
        // Window changes must happen on the UI thread, so the work is posted. A missing window
        // makes it do nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                window.setStatusBarColor(color);

                // A non-transparent color clears FLAG_LAYOUT_NO_LIMITS so that color is drawn in
                // the bar.
                if (color != Color.TRANSPARENT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View view = window.getDecorView();
                    if (view != null) {
                        WindowInsetsControllerCompat wic = WindowCompat.getInsetsController(window, view);
                        if (wic != null) {
                            wic.show(WindowInsetsCompat.Type.statusBars());
                            wic.setAppearanceLightStatusBars(lightStatusBars);
                        }
                    }
                    // On API 29 and up this turns off the system contrast scrim, which would
                    // otherwise tint a transparent bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        window.setStatusBarContrastEnforced(false);
                    }
                } else {
                    // Before API 23 icons can't switch to dark. A light style on a transparent or
                    // white bar becomes half-transparent black instead, so the white icons stay
                    // visible.
                    if (lightStatusBars && (color == Color.TRANSPARENT || color == Color.WHITE)) {
                        window.setStatusBarColor(Color.parseColor("#80000000"));
                    }
                }
            }
        });
    }
}
