/*
 * Turns WebView load callbacks into BrowserErrorType reports through the abstract onWebError, and
 * lets the WebView follow every link itself.
 */
package com.lorrafen.browser

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorrafen.consent.log.ConsentLog

internal abstract class BrowserWebViewClient : WebViewClient() {

    abstract fun onWebError(errorType: BrowserErrorType)

    /**
     * This callback carries no request, so every error it reports counts as a connection error.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        ConsentLog.d("[BrowserWebClient] onReceivedError:$errorCode")
        onWebError(BrowserErrorType.CONNECTION_ERROR)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
        ConsentLog.d("[BrowserWebClient] onReceivedError:${error.errorCode}")
        // Only main-frame failures count; a failed image or script inside the page is just logged.
        if (request?.isForMainFrame == true) {
            onWebError(BrowserErrorType.CONNECTION_ERROR)
        }
    }

    @SuppressLint("NewApi")
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        ConsentLog.d("[BrowserWebClient] onReceivedHttpError")
        // The same main-frame rule applies to HTTP status errors, which become HTTP_ERROR.
        if (request?.isForMainFrame == true) {
            onWebError(BrowserErrorType.HTTP_ERROR)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        // Returning false keeps navigation inside this WebView instead of handing the link to
        // another app.
        return false
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return false
    }
}
