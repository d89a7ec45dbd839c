/*
 * Answers WebView resource requests from cached bytes when it has them, and otherwise returns null
 * so the WebView loads the resource itself. loadData checks a synchronized in-memory map first,
 * then the disk file from CacheFileProvider, and fills the map on a disk hit. Found data becomes a
 * full response, or a 206 partial response when the base class parsed a Range start. Any exception
 * is logged and also yields null.
 */
package webview

import aa.LanviTecLog
import android.content.Context
import android.webkit.WebResourceResponse
import campaign.cache.NortaBexState
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Collections
import r9.CacheFileProvider

/**
 * Cache web that intercepts all file requests and returns files either from disk cache or use
 * the default mechanics if the asset is not cached.
 */
internal class CacheWebViewClient(
    private val context: Context,
    webViewCallback: WebViewCallback,
    private val cacheState: NortaBexState,
    private val fileProvider: CacheFileProvider = CacheFileProvider()
) : InterceptingWebViewClient(webViewCallback) {

    /**
     * Keyed by link and filled only on disk hits; synchronized because WebView calls
     * shouldInterceptRequest on a background thread rather than the UI thread.
     */
    private val memoryCache = Collections.synchronizedMap(mutableMapOf<String, ByteArray?>())

    override fun interceptRequest(
        link: String?,
        rangeStart: Int?
    ): WebResourceResponse? {
        if (link == null) return null
        return try {
            val data = loadData(link)
            when {
                // A null here means the link is not cached; networkResponse only logs and returns
                // null, so the WebView fetches the resource normally.
                data == null -> networkResponse(link)
                rangeStart != null -> rangeResponseFromCache(link, data, rangeStart)
                else -> responseFromCache(link, data)
            }
        } catch (e: Exception) {
            LanviTecLog.logger.error("Exception during intercepting request: ${e.message}")
            null
        }
    }

    @Throws(IOException::class)
    private fun loadData(link: String): ByteArray? {
        // A memory hit skips the disk entirely; only a miss asks CacheFileProvider for a file.
        return if (memoryCache.containsKey(link)) {
            LanviTecLog.logger.debug("Get data from in memory cache: $link")
            memoryCache[link]
        } else {
            val file = fileProvider.getCacheFile(context, cacheState, link)
            if (file != null && file.exists()) {
                LanviTecLog.logger.debug("Get data from disk cache: $link")
                file.readBytes().apply { memoryCache[link] = this }
            } else {
                LanviTecLog.logger.debug("Get data from network: $link")
                null
            }
        }
    }

    private fun responseFromCache(link: String, data: ByteArray): WebResourceResponse {
        LanviTecLog.logger.debug("show: loading from cache: $link")
        val inputStream = ByteArrayInputStream(data)
        val mimeType: String = mimeTypeOf(link)
        return WebResourceResponse(mimeType, "", inputStream)
    }

    private fun rangeResponseFromCache(link: String, data: ByteArray, rangeStart: Int): WebResourceResponse {
        LanviTecLog.logger.debug("show: loading with range from cache: $link")
        val inputStream = ByteArrayInputStream(data)
        val fileSize: Int = data.size
        val mimeType = mimeTypeOf(link)
        // Example: for a 1000-byte file and rangeStart 200, the headers read Content-Range "bytes
        // 200-999/1000" and Content-Length "800".
        return WebResourceResponse(
            mimeType, "", 206, "OK",
            mapOf(
                "Content-Range" to "bytes $rangeStart-${fileSize - 1}/$fileSize",
                "Content-Type" to mimeType,
                "Content-Length" to (fileSize - rangeStart).toString(),
            ),
            inputStream
        )
    }

    private fun networkResponse(link: String): WebResourceResponse? {
        LanviTecLog.logger.debug("show: loading from network: $link")
        return null
    }


    /*
     * Picks the MIME type from the link's file extension.
     */
    private fun mimeTypeOf(link: String): String {
        // Matching is by suffix only, so a link with a query string after the extension, or with
        // an unlisted extension, gets the empty MIME type.
        return when {
            link.endsWith("mp4") -> "video/mp4"
            link.endsWith("jpg") -> "image/jpeg"
            link.endsWith("gif") -> "image/gif"
            link.endsWith("flv") -> "video/x-flv"
            link.endsWith("3gp") -> "video/3gpp"
            link.endsWith("mov") -> "video/quicktime"
            link.endsWith("avi") -> "video/x-msvideo"
            else -> ""
        }
    }

}
