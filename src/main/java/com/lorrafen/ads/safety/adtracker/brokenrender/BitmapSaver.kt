package com.lorrafen.ads.safety.adtracker.brokenrender

import android.content.Context
import android.graphics.Bitmap

/**
 * Receives the original and scaled screenshots by file name but stores nothing.
 */
internal class BitmapSaver(private val context: Context) {

    // Saving is disabled, so this does nothing.
    fun saveBitmap(bitmap: Bitmap, fileName: String) {
    }

}
