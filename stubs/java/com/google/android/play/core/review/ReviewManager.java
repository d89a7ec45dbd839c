/*
 * Stand-in for Play in-app review's ReviewManager (com.google.android.play.core.review): the review
 * flow is a plain dialog over the activity with a close button.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app (Play review stand-in)")
                .setPositiveButton("Close", null)
                .show();
        return new Task<>(null);
    }
}
