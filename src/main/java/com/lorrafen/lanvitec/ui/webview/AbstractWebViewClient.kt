/*
 * Base WebViewClient that logs page lifecycle events and passes start, finish and main-frame load
 * errors to a WebViewCallback. Both shouldInterceptRequest overloads route each resource request
 * through interceptRequest, and the request-based overload also passes a start offset parsed from
 * a Range header. The hook returns null here, which lets the WebView load the resource itself;
 * subclasses override it to serve content.
 */
package com.lorrafen.lanvitec.ui.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorrafen.promo.module.LanviTecModule

/**
 * Base common WebView client
 */
internal abstract class AbstractWebViewClient(private val callback: WebViewCallback) : WebViewClient() {

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        LanviTecModule.instance.logFine("show: onPageStarted")
        callback.onLoadStarted()
    }

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        super.onPageFinished(view, url)
        LanviTecModule.instance.logFine("show: onPageFinished")
        callback.onLoadFinished()
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(
            view,
            errorCode,
            description,
            failingUrl
        )
        LanviTecModule.instance.logFine("show: onPageErrorReceived $description")

        callback.onLoadError()
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame errors reach the callback, so a failed image or script inside the page
        // is ignored.
        if (!request.isForMainFrame) return
        LanviTecModule.instance.logFine("show: onPageErrorReceived ${error.description}")
        callback.onLoadError()
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        LanviTecModule.instance.logFine("show: shouldInterceptRequest: ${request?.url}")
        return interceptRequest(request?.url?.toString(), parseRangeStart(request))
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        LanviTecModule.instance.logFine("show: shouldInterceptRequest: $url")
        return interceptRequest(url)
    }

    /**
     * Returning null means no interception; rangeStart is null when the request has no usable
     * Range header.
     */
    open fun interceptRequest(
        url: String?,
        rangeStart: Int? = null
    ): WebResourceResponse? {
        return null
    }

    @Suppress("ReturnCount")
    private fun parseRangeStart(request: WebResourceRequest?): Int? {
        // For example "bytes=500-" gives 500, while "bytes=-500", a non-numeric start or a missing
        // header gives null.
        val range = request?.requestHeaders?.get("Range") ?: return null
        val range_val = range.substringAfter("bytes=").substringBefore("-")
        return range_val.toIntOrNull()
    }
}
