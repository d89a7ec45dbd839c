/*
 * Exposes device queries, a notification-permission flow and status-bar styling to Unity as static
 * calls. The activity comes from Initialize, or lazily from UnityPlayer.currentActivity, and is
 * then cached; context-based calls use its application context. Permission requests go through an
 * ActivityResultLauncher registered in Initialize and remember the permission being asked in a
 * static field. Results are sent to Unity as EPermissionRequestResult messages, and a
 * SharedPreferences flag per permission stops a second system prompt.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lorrafen.unity.UnityMessage;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Kept whole so Unity can find these static methods by name at runtime.
 */
@Keep
public final class EasyUtils {
    public final static String _Tag = "[EasyUtils]";

    /**
     * Set by Initialize, or filled lazily from UnityPlayer.currentActivity on first use. Once set,
     * it isn't refreshed from UnityPlayer again.
     */
    private static Activity _unityActivity;
    private static boolean _isLogs = false;

    private static final int TIRAMISU = 33;
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Null unless Initialize received a ComponentActivity. RequestPermission then reports false
     * instead of prompting.
     */
    private static ActivityResultLauncher<String> launcher;
    private static final String _PermissionChannel = "request_permission_channel";

    /**
     * Holds the permission of the latest RequestPermission call, because the launcher callback
     * only receives a boolean and needs this to name the permission in its message.
     */
    private static String _requestedPermission;

    private static Activity GetActivity() {
        if (_unityActivity==null) {
            _unityActivity = UnityPlayer.currentActivity;
        }

        return _unityActivity;
    }

    private static Context GetContext() {
        return GetActivity().getApplicationContext();
    }

    @Keep
    public static long GetInstallDate() {
        Context context = GetContext();
        try {
            return GetContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns -1 when the package can't be found. Otherwise the value is the first install
            // time in milliseconds since the epoch.
            return -1;
        }
    }

    @Keep
    public static String GetPreferredLanguages()  {
        final Configuration config =  GetContext().getResources().getConfiguration();
        final LocaleListCompat locales = ConfigurationCompat.getLocales(config);
        // Builds one map per locale, in the user's preference order. For example an English (US)
        // first choice serialises to
        // {"Languages":[{"Code":"en","Country":"US","Script":"","Variant":""}, ...]}, and key
        // order inside each object isn't fixed.
        Object[] locs = new Object[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            Map<String, String> m = new HashMap<>();
            m.put("Code", locale.getLanguage());
            m.put("Country", locale.getCountry());
            m.put("Script", locale.getScript());
            m.put("Variant", locale.getVariant());
            locs[i] = m;
        }

        Map<String, Object> aux = new HashMap<>();
        aux.put("Languages", locs);

        Gson gson = new Gson();
        return gson.toJson(aux);
    }

    @Keep
    public static String GetPreferredLanguagesObsolete()  {
        final Configuration config =  GetContext().getResources().getConfiguration();
        // Produces a comma-separated BCP 47 list such as "en-US,fr-FR".
        return ConfigurationCompat.getLocales(config).toLanguageTags();
    }

    @Keep
    public static int GetTargetSdk() {
        return GetContext().getApplicationInfo().targetSdkVersion;
    }

    /**
     * Must run early in the activity lifecycle: AndroidX only allows registerForActivityResult
     * before the activity is started. Permission requests made without it can't prompt.
     */
    public static void Initialize(Activity activity, boolean isLogs) {
        _unityActivity = activity;
        _isLogs = isLogs;

        if (activity instanceof ComponentActivity) {
            ComponentActivity c_activity = (ComponentActivity) activity;

            launcher = c_activity.registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> SendPermissionRequestResult(isGranted)
            );
        }
    }

    @Keep
    public static boolean IsNotificationPermissionGranted() {
        int deviceLevel = android.os.Build.VERSION.SDK_INT;

        // Below API 33 notifications need no runtime permission, so access is reported as granted.
        // From 33 on, the runtime permission's grant state decides.
        if (deviceLevel < TIRAMISU) { // android version 12 and below
            if (_isLogs) Log.d(_Tag, "IsNotificationPermissionGranted: android<13 return true");
            return true;
        } else if (deviceLevel >= TIRAMISU) {
            boolean isNotifEnabled = IsPermissionGranted(POST_NOTIFICATIONS);
            if (_isLogs) Log.d(_Tag, "IsNotificationPermissionGranted: " + isNotifEnabled);
            return isNotifEnabled;
        } else {
            NotificationManager notificationManager = (NotificationManager)GetActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (_isLogs) Log.d(_Tag, "IsNotificationPermissionGranted: true");
                return true;
            } else {
                if (_isLogs) Log.d(_Tag, "IsNotificationPermissionGranted: no NotificationManager");
                return false;
            }
        }
    }

    @Keep
    public static boolean IsPermissionGranted(String permission) {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // granted.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            return true;
        }
        return (GetContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    @Keep
    public static float NativeGetDeviceScale() {
        Resources resources = GetActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Density is the scale from dp to pixels, for example 2.0 on a 320 dpi screen.
        return metrics.density;
    }

    @Keep
    public static boolean NativeIsDakrMode() {
        int nightModeMasks = Configuration.UI_MODE_NIGHT_MASK;
        int uiMode = GetContext().getResources().getConfiguration().uiMode;
        // Only the night bits of uiMode are compared, so other mode flags don't affect the answer.
        return (uiMode & nightModeMasks) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Keep
    public static void RequestNotificationPermission() {

        int targetSdk = GetTargetSdk();
        int deviceSdk = android.os.Build.VERSION.SDK_INT;

        if (_isLogs) Log.d(_Tag, "TargetSdk: " + targetSdk + "DeviceSdk: " + deviceSdk);

        // Three cases. A device below 33 reports granted at once. A device at 33 or above with
        // target 33 or above asks through the runtime prompt. A device at 33 or above with a lower
        // target falls to the channel approach.
        if (deviceSdk < TIRAMISU) { // android version 12 and below
            if (_isLogs) Log.d(_Tag, "RequestNotificationPermission: android<13 return true");
            SendPermissionRequestResult(POST_NOTIFICATIONS, true);
        } else if (targetSdk >= TIRAMISU) {
            if (_isLogs) Log.d(_Tag, "RequestNotificationPermission: android 13 target sdk");
            RequestPermission(POST_NOTIFICATIONS);
        } else {
            if (_isLogs) Log.d(_Tag, "RequestNotificationPermission: android 12 target sdk");
            NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                //creating a notification channel lets the system show its native permission request
                NotificationChannel channel = new NotificationChannel(_PermissionChannel, _PermissionChannel, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                notificationManager.deleteNotificationChannel(_PermissionChannel);

                if (_isLogs) Log.d(_Tag, "RequestNotificationPermission: create and delete channel");
                // Reported as granted right away, without waiting for the user's answer to the
                // system prompt.
                SendPermissionRequestResult(POST_NOTIFICATIONS, true);
            } else {
                // In this case no message is sent to Unity.
                if (_isLogs) Log.d(_Tag, "RequestNotificationPermission: no NotificationManager");
            }
        }
    }

    @Keep
    public static void RequestPermission(String permission) {

        // Stored before any check, so the asynchronous launcher callback reports under this name.
        _requestedPermission = permission;

        if (IsPermissionGranted(permission)) {
            if (_isLogs) Log.d(_Tag, "RequestPermission: already granted");
            SendPermissionRequestResult(true);
            return;
        }

        SharedPreferences sp = GetActivity().getSharedPreferences(_Tag, Context.MODE_PRIVATE);
        // The flag is set whenever any result has been sent for this permission. After one answer,
        // later calls for an ungranted permission therefore report false without prompting. For
        // example: the first call prompts and the user denies; the second call returns false at
        // once.
        boolean alreadyLaunched = sp.getBoolean(permission, false);
        if(alreadyLaunched) {
            if (_isLogs) Log.d(_Tag, "RequestPermission: already declined");
            SendPermissionRequestResult(false);
            return;
        }

        // Only one request goes out here. Its result comes back through the callback registered in
        // Initialize.
        if (launcher != null) {
            if (_isLogs) Log.d(_Tag, "RequestPermission: show request");
            launcher.launch(permission);
        } else {
            if (_isLogs) Log.d(_Tag, "RequestPermission: no launcher");
            SendPermissionRequestResult(false);
        }
    }

    private static void SendPermissionRequestResult(boolean isGranted) {
        SendPermissionRequestResult(_requestedPermission, isGranted);
    }

    @Keep
    public static void SetStatusBarStyle(boolean white) {
        Activity act = UnityPlayer.currentActivity;
        // Inverts the Unity flag: white=true asks for light status bar content, which means
        // lightStatusBars=false. The color 0 equals Color.TRANSPARENT.
        SetStatusBarStyle(act, !white, 0);
    }

    private static void SendPermissionRequestResult(String permission, boolean isGranted) {
        if (_isLogs) Log.d(_Tag, permission + " granted: " + isGranted);

        SharedPreferences sp = GetActivity().getSharedPreferences(_Tag, Context.MODE_PRIVATE);
        // Marks the permission as handled even when it was granted, which is what makes the
        // RequestPermission check skip later prompts.
        sp.edit().putBoolean(permission, true).apply();

        // This is the one route by which permission results reach Unity: an event named
        // EPermissionRequestResult with the permission string and a boolean.
        new UnityMessage("EPermissionRequestResult")
                .put("permission", permission)
                .put("result", isGranted)
                .send();
    }

    @Keep
    public static void SetStatusBarStyle(final Activity activity, final boolean lightStatusBars, @ColorInt final int color) {
        // The window changes are posted to the UI thread, so this can be called from Unity's
        // thread, and the style applies later, not before return.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                window.setStatusBarColor(color);

                // A non-transparent color clears FLAG_LAYOUT_NO_LIMITS, so the window no longer
                // draws behind the bar and the chosen color is visible.
                if (color != Color.TRANSPARENT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View view = window.getDecorView();
                    if (view != null) {
                        WindowInsetsControllerCompat wic = WindowCompat.getInsetsController(window, view);
                        if (wic != null) {
                            // The bar is shown first and its icon style set next.
                            // lightStatusBars=true means dark icons, for a light background.
                            wic.show(WindowInsetsCompat.Type.statusBars());
                            wic.setAppearanceLightStatusBars(lightStatusBars);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and up this turns off the system contrast scrim, so a
                        // transparent bar stays transparent.
                        window.setStatusBarContrastEnforced(false);
                    }
                } else {
                    // Before API 23 icon color can't be changed and icons stay white. A light or
                    // transparent request therefore gets a half-transparent black bar to keep them
                    // readable.
                    if (lightStatusBars && (color == Color.TRANSPARENT || color == Color.WHITE)) {
                        window.setStatusBarColor(Color.parseColor("#80000000"));
                    }
                }
            }
        });
    }
}
