/*
 * Single callback invoked when a screenshot is detected.
 */
package com.lorrafen.ads.analytics.screenshot

internal interface ScreenshotListener {
    fun onScreenshotTaken()
}
