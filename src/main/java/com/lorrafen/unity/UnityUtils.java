/*
 * Bridges calls from Unity scripts to Android and service helpers: device metrics, locale,
 * Crashlytics logging, ad-facade values and Zendesk screens. The constructor stores the host
 * FragmentActivity in a static field, and every activity-dependent method reads that field.
 * destroy clears it, and after that those methods return 0, return false or do nothing. A ticket
 * check chains two Zendesk request-provider calls and reports the result through a callback object
 * that names the Unity listener and method.
 */
package com.lorrafen.unity;

import android.util.DisplayMetrics;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorrafen.ads.AdsFacade;
import com.lorrafen.extensions.ActivityExtensionsKt;
import com.lorrafen.nonogram.color.R;
import com.lorrafen.unity.zendesk.LorrafenZendeskHelper;
import com.lorrafen.unity.zendesk.ZendeskTicketsUpdateCallback;
import com.lorrafen.unity.zendesk.ZendeskTicketsUpdateFromUnity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;
import java.util.Locale;

import zendesk.support.Request;
import zendesk.support.RequestUpdates;
import zendesk.support.Support;

/**
 * All working methods are static, so an instance exists only to set the shared activity when it is
 * built and to clear it in destroy.
 */
public class UnityUtils
{
    /**
     * Shared by every instance: the most recently constructed UnityUtils decides which activity
     * all static methods use, and null means no usable activity.
     */
    @Nullable
    private static FragmentActivity activity;
    private static Boolean fullScreenFlag = true;

    public UnityUtils(@NonNull final FragmentActivity activity)
    {
        UnityUtils.activity = activity;
    }

    /**
     * Check zendesk tickets for updates. Listener game object and listener callback must be specified.
     *
     * @param listenerName Name of the game object used as listener
     * @param callbackName Name of the method used as callback
     */
    @Keep
    @UnityCallable
    public static void CheckTicketsInZendeskFromUnity(final String listenerName, final String callbackName) {
        // The callback records which Unity game object and method should receive the result. Both
        // fields are filled before the fetch starts because the fetch completes asynchronously.
        ZendeskTicketsUpdateFromUnity callback = new ZendeskTicketsUpdateFromUnity();
        callback.listenerName = listenerName;
        callback.callbackName = callbackName;
        fetchTicketUpdates(callback);
    }

    public static Boolean FullScreenMode() {
        return Boolean.TRUE;
    }

    /**
     * Returns last time in milliseconds ago when ANR exception occur
     * @return Time in milliseconds
     */
    @Keep
    @UnityCallable
    public static long GetLastAnrTimeInterval() {
        return AdsFacade.getSessionDuration();
    }

    /**
     * Returns last time in milliseconds ago when crash occur
     * @return Time in milliseconds
     */
    @Keep
    @UnityCallable
    public static long GetLastCrashTimeInterval() {
        return AdsFacade.getSessionCount();
    }

    @Keep
    @UnityCallable
    public static String GetLocale() {
        // Lowercasing first lets normalizeLocale match whatever case Locale.toString gives. For
        // example "zh_TW" becomes "zh_tw", which maps to "zh_hant", and "zh_CN_#Hans" becomes
        // "zh_cn_#hans", which maps to "zh_hans".
        final String locale = Locale.getDefault().toString().toLowerCase();

        return normalizeLocale(locale);
    }

    public static int GetNavigationBarHeight() {
        if (activity == null)
            return 0;

        // getIdentifier returns 0 when the system resource is absent, hence the > 0 checks. The
        // height is looked up only when the platform flag says an on-screen navigation bar is
        // shown, so a device reporting false gets 0.
        int resourceId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0)
            if (activity.getResources().getBoolean(resourceId))
            {
                int id = activity.getResources().getIdentifier(
                        "navigation_bar_height",
                        "dimen", "android");
                if (id > 0) {
                    // Returned in pixels, already scaled for the screen density.
                    return activity.getResources().getDimensionPixelSize(id);
                }
            }

        return 0;
    }

    public static int GetStatusBarHeight() {
        if (activity == null)
            return 0;

        int result = 0;
        // Looks up the platform's status bar height dimension by name and reports it in pixels, or
        // 0 when the resource can't be found.
        int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Keep
    @UnityCallable
    public static boolean IsTablet()
    {
        if (activity == null)
            return false;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The ratio is made orientation-independent by inverting values below 1. For example
        // 1080x1920 gives 0.5625, inverted to 1.78, which is not below 440/300 ≈ 1.467, so the app
        // resource decides. 1536x2048 gives 1.33, which counts as a tablet at once.
        float aspectRatio = (float)metrics.widthPixels/(float)metrics.heightPixels;
        if (aspectRatio<1.0f) aspectRatio = 1.0f/aspectRatio;
        if (aspectRatio<(440.0f/300.0f)) {
            return true;
        }
        // Squarer screens are already answered above, so only elongated screens reach this
        // app-defined resource flag.
        return activity.getResources().getBoolean(R.bool.is_tablet);
    }

    @Keep
    @UnityCallable
    public static void LogUnityException(Throwable e) {
        // Recorded as a non-fatal exception, so the app keeps running after the report.
        FirebaseCrashlytics
                .getInstance()
                .recordException(e);
    }

    @Keep
    @UnityCallable
    public static void SetAppScreen(String userId) {
        // The Unity argument is forwarded to AdsFacade as the user segment, not used as a screen
        // name here.
        AdsFacade.setUserSegment(userId);
    }

    /**
     * Show community help-center.
     *
     * @param fields String in JSON Map format, where key is the custom field id and value is the custom field value.
     */
    @Keep
    @UnityCallable
    public static void ShowHelpCenter(String fields) {
        if (activity == null)
            return;
        // Both guards return silently, so Unity gets no feedback when the activity is gone or
        // finishing.
        if (ActivityExtensionsKt.isActivityDead(activity))
            return;

        LorrafenZendeskHelper.showHelpCenterActivity(activity, fields);
    }

    /**
     * Show user tickets.
     *
     * @param fields String in JSON Map format, where key is the custom field id and value is the custom field value.
     */
    @Keep
    @UnityCallable
    public static void ShowUserTickets(String fields) {
        if (activity == null)
            return;
        if (ActivityExtensionsKt.isActivityDead(activity))
            return;

        LorrafenZendeskHelper.showRequestListActivity(activity, fields);
    }

    /**
     * Only Chinese locales are rewritten, into the two script-based codes. Any other input is
     * returned unchanged, for example "en_us" stays "en_us".
     */
    private static String normalizeLocale(@NonNull final String locale)
    {
        if (!locale.startsWith("zh"))
        {
            return locale;
        }

        // contains matches anywhere in the string, so a Taiwan region, a "cht" tag or a Hant
        // script all select traditional. Every other zh form, such as "zh_cn" or plain "zh", falls
        // to simplified.
        if (locale.contains("tw") || locale.contains("cht") || locale.contains("hant"))
        {
            return "zh_hant";
        }
        else
        {
            return "zh_hans";
        }
    }

    private static void fetchTicketUpdates(final ZendeskTicketsUpdateCallback callback) {
        // Runs two steps in order: the request list is loaded first, and only after it succeeds
        // are device updates fetched. A failure at either step reports its reason through OnError
        // and skips the rest.
        Support.INSTANCE
                .provider()
                .requestProvider()
                .getAllRequests(new ZendeskCallback<List<Request>>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        callback.OnError(errorResponse.getReason());
                    }

                    @Override
                    public void onSuccess(List<Request> requestList) {
                        Support.INSTANCE
                                .provider()
                                .requestProvider()
                                .getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
                                    @Override
                                    public void onError(ErrorResponse errorResponse) {
                                        callback.OnError(errorResponse.getReason());
                                    }

                                    @Override
                                    public void onSuccess(RequestUpdates requestUpdates) {
                                        requestUpdates.getRequestUpdates().keySet();

                                        // The callback receives the total count of updated
                                        // requests for this device.
                                        callback.OnSuccess(requestUpdates.totalUpdates());
                                    }
                                });
                    }
                });
    }

    public void destroy() {
        // Clears the shared static field for all instances, not just this one.
        activity = null;
    }
}
