/*
 * Computes the screen size in pixels as a Point, either the usable area or the full display. Both
 * functions use window metrics on API 30 and later and the deprecated Display calls before that.
 * Both return null when getWindowManager() yields null.
 */
package com.lorrafen.extensions

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets

fun Context.getScreenSize(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // A null window manager ends the function with null.
        val windowMetrics = applicationContext.getWindowManager()?.currentWindowMetrics ?: return null

        @Suppress("InlinedApi")
        val insets = windowMetrics.getWindowInsets()
            .getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )

        // Navigation bar and cutout insets are subtracted whether or not they are visible. For
        // example, 1080x2400 bounds with top 80 and bottom 130 insets give 1080x2190.
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom

        val bounds = windowMetrics.bounds
        Point(bounds.width() - insetsWidth, bounds.height() - insetsHeight)

    } else {
        // Before R, getSize reports the display size minus some system decorations.
        getWindowManager()?.let {
            @Suppress("DEPRECATION")
            val defaultDisplay = it.defaultDisplay
            Point().apply {
                @Suppress("DEPRECATION")
                defaultDisplay.getSize(this)
            }
        }
    }
}

fun Context.getRealScreenSize(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // The full window bounds, with no insets removed.
        val bounds = applicationContext.getWindowManager()?.currentWindowMetrics?.bounds
            ?: return null
        Point(bounds.width(), bounds.height())
    } else {
        getWindowManager()?.let {
            @Suppress("DEPRECATION")
            val defaultDisplay = it.defaultDisplay
            Point().apply {
                @Suppress("DEPRECATION")
                defaultDisplay.getRealSize(this)
            }
        }
    }
}
