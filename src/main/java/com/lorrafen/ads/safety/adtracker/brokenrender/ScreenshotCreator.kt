/*
 * Declares screenshot capture of a view in an activity, delivered as a Maybe with at most one
 * bitmap.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import io.reactivex.Maybe

interface ScreenshotCreator {

    /**
     * Captures the view screenshot.
     */
    fun capture(activity: Activity, view: View): Maybe<Bitmap>

}
