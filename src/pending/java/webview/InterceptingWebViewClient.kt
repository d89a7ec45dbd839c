/*
 * Base WebViewClient that routes both shouldInterceptRequest overloads into one interceptRequest
 * hook, which returns null unless a subclass overrides it. It also forwards page start, main-frame
 * errors and page finish to WebViewCallback. The request-based overload extracts the start offset
 * from a Range header. Error reporting is split by API level so that a main-frame failure reaches
 * the callback only once.
 */
package webview

import aa.LanviTecLog
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

/**
 * [WebViewClient] helper class that logs methods and hold a reference to an [WebViewCallback].
 * Also provides `interceptRequest` hooks.
 */
internal abstract class InterceptingWebViewClient(private val webViewCallback: WebViewCallback) :
    WebViewClient() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        LanviTecLog.logger.debug("show: shouldInterceptRequest: ${request?.url}")
        return interceptRequest(request?.url?.toString(), parseRangeStart(request))
    }

    @Suppress("DEPRECATION")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        LanviTecLog.logger.debug("show: shouldInterceptRequest: $url")
        return interceptRequest(url, null)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun parseRangeStart(request: WebResourceRequest?): Int? {
        // Examples: "bytes=200-" and "bytes=200-499" both give 200, because the end is dropped. A
        // missing header gives null, and so does a suffix range like "bytes=-500", since the empty
        // start fails toIntOrNull.
        return request?.requestHeaders?.get("Range")
            ?.substringAfter("bytes=")
            ?.substringBefore("-")
            ?.toIntOrNull()
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LanviTecLog.logger.debug("show: onPageStarted")
        webViewCallback.onPageStarted()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Subresource failures are ignored; only main-frame errors reach the callback.
        if (!request.isForMainFrame) return
        LanviTecLog.logger.debug("show: onPageErrorReceived ${error.description}")
        webViewCallback.onPageError()
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // On API M and above the request-based overload reports errors, so returning early here
        // keeps one failure from calling onPageError twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
        LanviTecLog.logger.debug("show: onPageErrorReceived $description")
        webViewCallback.onPageError()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        LanviTecLog.logger.debug("show: onPageFinished")
        webViewCallback.onPageFinished()
    }

    open fun interceptRequest(
        link: String?,
        rangeStart: Int? = null
    ): WebResourceResponse? {
        return null
    }

}
