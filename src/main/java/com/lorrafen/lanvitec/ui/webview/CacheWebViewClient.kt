/*
 * Serves WebView requests from cached campaign files. Each URL is looked up first in an in-memory
 * map, then on disk through CampaignFiles together with the given NortaBexState. A hit becomes a
 * full response, or a 206 partial response when the request carried a Range start. A miss or any
 * exception returns null, so the WebView fetches the resource from the network itself.
 */
package com.lorrafen.lanvitec.ui.webview

import android.content.Context
import android.webkit.WebResourceResponse
import com.lorrafen.lanvitec.cache.CampaignFiles
import campaign.cache.NortaBexState
import com.lorrafen.promo.module.LanviTecModule
import java.io.ByteArrayInputStream
import java.util.Collections

/**
 * WebViewClient which gets data from internal file cache.
 */
internal class CacheWebViewClient(
    private val context: Context,
    callback: WebViewCallback,
    private val nortaBexState: NortaBexState,
    private val cacheFileProvider: CampaignFiles = CampaignFiles()
) : AbstractWebViewClient(callback) {

    /**
     * Synchronized because intercepts may arrive concurrently. It holds only file contents, so a
     * disk miss is checked again on each request, and nothing here removes entries once stored.
     */
    private val memoryCache = Collections.synchronizedMap(mutableMapOf<String, ByteArray?>())

    /**
     * Gets data from network or in memory/disk cache.
     */
    override fun interceptRequest(
        url: String?,
        rangeStart: Int?
    ): WebResourceResponse? {

        val url = url ?: return null
        return try {
            val data = loadData(url)

            when (data == null) {
                true -> networkResponse(url)
                false -> when (rangeStart != null) {
                    true -> buildRangeResponse(url, data, rangeStart)
                    false -> buildResponse(url, data)
                }
            }
        } catch (e: Exception) {
            LanviTecModule.instance.logSevere("Exception during intercepting request: ${e.message}")
            null
        }
    }

    private fun loadData(url: String): ByteArray? {
        val data: ByteArray? = when {
            memoryCache.containsKey(url) -> {
                LanviTecModule.instance.logFine("Get data from in memory cache: $url")
                memoryCache[url]
            }
            else -> {
                val file = cacheFileProvider.getCachedFile(context, nortaBexState, url)

                // A file that exists is copied into memoryCache, so repeat requests for the same
                // URL, such as video range fetches, skip the disk.
                if (file != null && file.exists()) {
                    LanviTecModule.instance.logFine("Get data from disk cache: $url")
                    val fileData = file.readBytes()
                    memoryCache[url] = fileData
                    fileData
                } else {
                    LanviTecModule.instance.logFine("Get data from network: $url")
                    null
                }
            }
        }

        return data
    }

    private fun getMimeType(url: String): String {
        // Substrings are matched anywhere in the URL in this order and the first match wins, so a
        // URL containing both "mp4" and "jpg" is typed video/mp4.
        return when {
            url.contains("mp4") -> "video/mp4"
            url.contains("jpg") -> "image/jpeg"
            url.contains("gif") -> "image/gif"
            url.contains("flv") -> "video/x-flv"
            url.contains("3gp") -> "video/3gpp"
            url.contains("mov") -> "video/quicktime"
            url.contains("avi") -> "video/x-msvideo"
            else -> ""
        }
    }

    private fun buildResponse(
        url: String,
        data: ByteArray
    ): WebResourceResponse {
        LanviTecModule.instance.logFine("show: loading from cache: $url")
        return WebResourceResponse(
            getMimeType(url),
            "",
            ByteArrayInputStream(data)
        )
    }

    private fun buildRangeResponse(
        url: String,
        data: ByteArray,
        rangeStart: Int
    ): WebResourceResponse {
        LanviTecModule.instance.logFine("show: loading with range from cache: $url")
        val len = data.size
        val mimetype = getMimeType(url)
        // For 1000 bytes and rangeStart 200, the headers read "bytes 200-999/1000" with a
        // Content-Length of 800.
        return WebResourceResponse(
            mimetype,
            "",
            206, "OK",
            mapOf(
                "Content-Range" to "bytes $rangeStart-${len - 1}/$len",
                "Content-Type" to mimetype,
                "Content-Length" to "${len - rangeStart}"
            ),
            ByteArrayInputStream(data)
        )
    }

    private fun networkResponse(url: String): WebResourceResponse? {
        LanviTecModule.instance.logFine("show: loading from network: $url")
        // No intercept
        return null
    }
}
