package com.lorrafen.ixnerio

import android.content.Context
import android.graphics.Bitmap
import e.l.a.a.a.a_2
import e.l.a.a.a.b.b_2
import e.l.a.b.c_2
import e.l.a.b.d_2
import e.l.a.b.e_2
import java.io.File

internal class ImageCache internal constructor(
    context: Context,
    private val imageLoader: d_2 = d_2.e()
) {

    private val diskCache: a_2
    /**
     * A set, so a path recorded again after re-download is kept once.
     */
    private val recordedPaths = mutableSetOf<String>()

    init {
        val options = c_2.b_2()
            .v(false)
            .u(true).t()
        val config = e_2.b_2(context)
            .u(options).t()
        imageLoader.f(config)
        var cacheDir = e.l.a.c.e_2.b(context, false)
        // falls back to the cache dir itself if the subfolder can't be created
        val dir = File(cacheDir.absolutePath + "/psm_images")
        if (dir.exists() || dir.mkdir()) {
            cacheDir = dir
        }
        diskCache = b_2(cacheDir)
    }

    private fun downloadImage(imageUrl: String) {
        // Throws rather than cache nothing, so getImageFile never returns a file for a failed
        // load.
        val bitmap: Bitmap = imageLoader.i(imageUrl)
            ?: throw RuntimeException("bitmap is null")
            IxneRioLogger.logFine("bitmap downloaded: imageUrl = $imageUrl, bitmap = $bitmap")

        diskCache.a(imageUrl, bitmap)
    }

    private fun recordPath(path: String) {
        recordedPaths.add(path)
    }

    fun getImageFile(imageUrl: String): File {
        var file = diskCache.get(imageUrl)
        // An entry whose file was deleted counts as a miss and is downloaded again.
        if (file == null || !file.exists()) {
            downloadImage(imageUrl)
            file = diskCache.get(imageUrl)
            // Only downloads made here are recorded; cache hits are not.
            recordPath(file.absolutePath)
        }
        return file
    }
}
