/*
 * Two Unity entry points acting on UnityPlayer.currentActivity. OpenAppInPlayStore tries the
 * market: link for the app id, and when no activity can open it, falls back to the web store page.
 * ShowRateUsDialog asks Play's ReviewManager for a ReviewInfo, and once that request completes
 * successfully, launches the in-app review flow with it.
 */
package com.lorrafen.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

import com.google.android.play.core.tasks.Task;

public class RateUsHelper {
    @NonNull
    private static final String MARKET_APP_DETAILS_ID = "market://details?id=";
    @NonNull
    private static final String MARKET_WEB_DETAILS_ID = "https://play.google.com/store/apps/details?id=";

    @UnityCallable
    public static void OpenAppInPlayStore(final String appId) {
        final Activity activity = UnityPlayer.currentActivity;
        // OpenLink returns false when startActivity throws, for instance when no app handles the
        // market scheme.
        if (!OpenLink(activity, MARKET_APP_DETAILS_ID + appId))
            OpenLink(activity, MARKET_WEB_DETAILS_ID + appId);
    }

    private static boolean OpenLink(Context context, final String url) {
        final Intent linkIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the link start from any Context, not only from an activity.
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        linkIntent.setData(Uri.parse(url));
        try {
            context.startActivity(linkIntent);
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    @UnityCallable
    public static void ShowRateUsDialog() {
        final Activity activity = UnityPlayer.currentActivity;
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        final Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> ShowRateUsDialogOnCompleteListener(task, manager, activity));
    }

    private static void ShowRateUsDialogOnCompleteListener(@NonNull Task<ReviewInfo> task, ReviewManager reviewManager, Activity activity) {
        // A failed request ends here, with no dialog and nothing reported back to Unity.
        if (task.isSuccessful()) {
            // We got the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            reviewManager.launchReviewFlow(activity, reviewInfo);
        }
    }
}
