/*
 * Decides whether a bitmap looks like a failed render by shrinking it to roughly 112x112 pixels
 * and testing whether every remaining pixel has the same color value. isRenderBroken runs the
 * steps in order: scaleDown, a pass to the saver, extractPixels, then the uniformity test; any
 * exception thrown along the way becomes false.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.graphics.Bitmap
import kotlin.math.ceil
import kotlin.math.sqrt

internal class BrokenRenderChecker(
    private val brokenRenderBitmapSaver: BitmapSaver
) {

    private fun extractPixels(bitmap: Bitmap): IntArray {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        return pixels
    }

    /**
     * Scales the bitmap down to an area of about 112x112 pixels, keeping its aspect ratio.
     */
    private fun scaleDown(bitmap: Bitmap): Bitmap {
        val pixelCount = bitmap.width * bitmap.height
        // For a 448x224 bitmap (100352 pixels) the ratio is sqrt(12544 / 100352) ≈ 0.354, so ceil
        // gives a 159x80 result.
        val scaleRatio = if (pixelCount > 112 * 112) {
            sqrt((112 * 112).toDouble() / pixelCount)
        } else {
            -1.0
        }

        // The -1 ratio marks bitmaps of at most 12544 pixels, which are returned as the same
        // object.
        return if (scaleRatio <= 0) {
            bitmap
        } else {
            Bitmap.createScaledBitmap(
                bitmap,
                ceil(bitmap.width * scaleRatio).toInt(),
                ceil(bitmap.height * scaleRatio).toInt(),
                false
            )
        }
    }

    fun isRenderBroken(bitmap: Bitmap): Boolean {
        return runCatching {
            val scaledBitmap = scaleDown(bitmap)
            brokenRenderBitmapSaver.saveBitmap(scaledBitmap, "broken_render_screenshot_scaled.png")
            val pixels = extractPixels(scaledBitmap)

            // Only a copy made by scaleDown is recycled here; the pixels already live in the
            // IntArray, and the caller still owns the input bitmap.
            if (scaledBitmap !== bitmap) {
                scaledBitmap.recycle()
            }

            if (pixels.isEmpty()) return false

            val firstPixel = pixels.first()
            pixels.all { it == firstPixel }
        }
            .getOrDefault(false)
    }

}
