/*
 * Measures the display in pixels. One function subtracts navigation bar and cutout insets; the
 * other returns the full bounds. From API 30 both read the application context's current window
 * metrics, and earlier versions use the default display's size calls. Both return null when no
 * window manager is available.
 */
package com.lorrafen.extensions

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets

public fun Context.getAppResolution(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = applicationContext.getWindowManager()?.currentWindowMetrics ?: return null
        // Insets are subtracted even while the bars are hidden. For example, 1080x2400 bounds with
        // a 132 px bottom bar give 1080x2268.
        val windowInsets = metrics.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
        )
        val insetsWidth = windowInsets.left + windowInsets.right
        val insetsHeight = windowInsets.top + windowInsets.bottom
        Point(
            /* x = */ metrics.bounds.width() - insetsWidth,
            /* y = */ metrics.bounds.height() - insetsHeight
        )
    } else {
        getWindowManager()?.run {
            Point().apply {
                defaultDisplay.getSize(this)
            }
        }
    }
}

@Suppress("DEPRECATION")
public fun Context.getRealResolution(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = applicationContext.getWindowManager()?.currentWindowMetrics ?: return null
        Point(
            /* x = */ metrics.bounds.width(),
            /* y = */ metrics.bounds.height()
        )
    } else {
        getWindowManager()?.run {
            Point().apply {
                defaultDisplay.getRealSize(this)
            }
        }
    }
}
