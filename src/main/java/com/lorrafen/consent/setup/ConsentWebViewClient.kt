/*
 * Routes the WebView's overloaded callbacks into two abstract hooks. Both error callbacks report
 * only an error code to onLoadError, and both URL-loading callbacks pass the URL as a string to
 * shouldLoadUrl. The overrides are final, so subclasses implement just the hooks.
 */
package com.lorrafen.consent.setup

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal abstract class ConsentWebViewClient : WebViewClient() {

    protected abstract fun onLoadError(errorCode: Int)

    /**
     * Its result is returned unchanged from shouldOverrideUrlLoading, where true stops the WebView
     * from loading the URL itself.
     */
    protected abstract fun shouldLoadUrl(url: String?): Boolean

    final override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        onLoadError(errorCode)
    }

    /**
     * On API 23 and later the code is taken from the WebResourceError object.
     */
    @TargetApi(Build.VERSION_CODES.M)
    final override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        onLoadError(error.errorCode)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean = shouldLoadUrl(request.url.toString())

    final override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return shouldLoadUrl(url)
    }

}
