/*
 * Gives a local File for an image URL, downloading the image when it is missing. The constructor
 * sets up the shared ImageLoader to cache in memory only. It then opens an UnlimitedDiskCache in a
 * psm_images folder under the app's internal cache dir. getImageFile reads that disk cache first;
 * on a miss, downloadImage fetches the bitmap synchronously and saves it there before the cache is
 * read again. Paths of files fetched this way are added to recordedPaths.
 */
package com.lorrafen.ixnerio

import android.content.Context
import android.graphics.Bitmap
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.utils.StorageUtils
import java.io.File

internal class ImageCache internal constructor(
    context: Context,
    private val imageLoader: ImageLoader = ImageLoader.getInstance()
) {

    private val diskCache: DiskCache
    private val recordedPaths = mutableSetOf<String>()

    init {
        val options = DisplayImageOptions.Builder()
            .cacheOnDisk(false)
            .cacheInMemory(true).build()
        val config = ImageLoaderConfiguration.Builder(context)
            .defaultDisplayImageOptions(options).build()
        imageLoader.init(config)
        var cacheDir = StorageUtils.getCacheDirectory(context, false)
        // falls back to the cache dir itself if the subfolder can't be created
        val dir = File(cacheDir.absolutePath + "/psm_images")
        if (dir.exists() || dir.mkdir()) {
            cacheDir = dir
        }
        // There is no size limit, so saved images are never evicted by this cache.
        diskCache = UnlimitedDiskCache(cacheDir)
    }

    private fun downloadImage(imageUrl: String) {
        // Blocks the calling thread until the image is loaded; a null bitmap throws, and
        // getImageFile passes that failure on.
        val bitmap: Bitmap = imageLoader.loadImageSync(imageUrl)
            ?: throw RuntimeException("bitmap is null")
            IxneRioLogger.logFine("bitmap downloaded: imageUrl = $imageUrl, bitmap = $bitmap")

        diskCache.save(imageUrl, bitmap)
    }

    private fun recordPath(path: String) {
        recordedPaths.add(path)
    }

    fun getImageFile(imageUrl: String): File {
        var file = diskCache.get(imageUrl)
        // A returned File is also checked for existence, so a cache file deleted from disk causes
        // a fresh download.
        if (file == null || !file.exists()) {
            downloadImage(imageUrl)
            file = diskCache.get(imageUrl)
            recordPath(file.absolutePath)
        }
        return file
    }
}
