/*
 * Downloads an image by URL with the image loader, stores the bitmap in a disk cache, and returns
 * the cached file. The constructor first configures the loader and then picks the cache directory.
 */
package ixnerio

import android.content.Context
import androidx.annotation.WorkerThread
import java.io.File

/**
 * Downloads images and caches them on disk.
 */
internal class ImageCache(context: Context, private val imageLoader: bj.d_2 = bj.d_2.e()) {

    private val diskCache: vi.a_2
    private val cachedPaths = mutableSetOf<String>()

    init {
        val options = bj.c.b_2()
            .v(false)
            .u(true)
            .t()

        imageLoader.f(bj.e_2.b_2(context).u(options).t())

        val dir = kj.e_2.b(context, false)
        val child = File(dir.absolutePath + "/psm_images")
        // Uses the parent directory when the psm_images subdirectory neither exists nor can be
        // created.
        val cacheDir = if (child.exists() || child.mkdir()) {
            child
        } else {
            dir
        }

        diskCache = wi.b_2(cacheDir)
    }

    /**
     * This must run off the main thread because it may download. A missing cache entry, or an
     * entry whose file was deleted, causes a download followed by a second cache lookup.
     */
    @WorkerThread
    fun getImageFile(imageUrl: String): File {
        var imageFile = diskCache.get(imageUrl)
        if (imageFile?.exists() != true) {
            downloadImage(imageUrl)
            imageFile = diskCache.get(imageUrl)
            recordCachedPath(imageFile.absolutePath)
        }
        return imageFile
    }

    private fun downloadImage(imageUrl: String) {
        // A null bitmap throws, so getImageFile fails instead of looking up a file that was never
        // written.
        val bitmap = imageLoader.i(imageUrl)
            ?: throw RuntimeException("bitmap is null")

        IxneRioModule.debug("bitmap downloaded: imageUrl = $imageUrl, bitmap = $bitmap")
        diskCache.b(imageUrl, bitmap)
    }

    private fun recordCachedPath(path: String) {
        cachedPaths.add(path)
    }
}
