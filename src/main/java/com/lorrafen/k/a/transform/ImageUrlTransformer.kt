package com.lorrafen.k.a.transform

import android.webkit.URLUtil
import com.lorrafen.ixnerio.ImageCache
import com.lorrafen.ixnerio.core.config.PromoBanner
import java.io.File

/**
 * Resolves the banner image to a local file; banners with an unsupported
 * image reference are replaced by an empty banner.
 */
internal class ImageUrlTransformer(private val cacheHelper: ImageCache) : BannerTransformer {

    override fun transform(banner: PromoBanner): PromoBanner {
        val url = banner.image

        when {
            // Network URLs are replaced by the local file from the image cache.
            URLUtil.isNetworkUrl(url) -> {
                banner.image = "file://${cacheHelper.getImageFile(url).absolutePath}"
            }
            // Existing file paths are rewritten as absolute paths. A missing file drops the
            // banner.
            url.startsWith("file://") -> {
                val filePath = url.substring("file://".length)
                val file = File(filePath)
                if (!file.exists()) {
                    return PromoBanner.createEmpty()
                }
                banner.image = "file://${file.absolutePath}"
            }
            !url.startsWith("image://") -> return PromoBanner.createEmpty()
        }

        return banner
    }
}
