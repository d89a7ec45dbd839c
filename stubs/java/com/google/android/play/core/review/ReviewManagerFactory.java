/* Stand-in for Play in-app review's ReviewManagerFactory (com.google.android.play.core.review). */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
