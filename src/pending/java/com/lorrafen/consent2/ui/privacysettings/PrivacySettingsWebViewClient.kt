/*
 * Funnels WebView navigation and error callbacks into two abstract hooks. Both
 * shouldOverrideUrlLoading overloads go to handleUrl, and every error callback goes to onLoadError
 * with a code. The final overrides keep subclasses on these hooks; only onReceivedHttpError stays
 * open.
 */
package com.lorrafen.consent2.ui.privacysettings

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Simplified WebViewClient with methods which we do care about in the app.
 */
internal abstract class PrivacySettingsWebViewClient : WebViewClient() {

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // This fires for subresources as well as the main frame and passes an HTTP status code,
        // not a WebViewClient error constant.
        onLoadError(errorResponse.statusCode)
    }

    final override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        // Returning true tells WebView the subclass handled the URL and it should not load it.
        return handleUrl(url)
    }

    final override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        onLoadError(errorCode)
    }

    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(request.url.toString())
    }

    @TargetApi(Build.VERSION_CODES.M)
    final override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Subresource failures are ignored; only main-frame errors reach onLoadError.
        if (request.isForMainFrame) {
            onLoadError(error.errorCode)
        }
    }

    protected abstract fun handleUrl(url: String): Boolean

    protected abstract fun onLoadError(errorCode: Int)
}
