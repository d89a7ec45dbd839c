package com.lorrafen.consent2.ui.browser

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import log.ConsentLogger

/**
 * Default WebViewClient implementation for the browser screen
 * It is responsible for handling errors that can occur during load
 * It also handles `mailto:` and `tel:` links
 *
 * @see [BrowserError]
 */
abstract class BrowserWebClient : WebViewClient() {

    /**
     * Represents all types of errors that could happen during WebView loading
     */
    abstract fun reportError(error: BrowserError)

    /**
     * Pages might contain `mailto:` or `tel:` links
     * that are supposed to launch corresponding app like email or phone call.
     * This method recognises and launches such links.
     *
     * @param context used to launch corresponding app(email, phone)
     * @param url link to `mailto:` or `tel:`
     *
     * @return true if link was recognised and handled
     */
    private fun openExternalLink(context: Context, url: String): Boolean {
        // Only mailto: and tel: are taken from the WebView and handed to another app; false lets
        // the WebView load every other URL itself.
        return when {
            url.startsWith("mailto:") -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    ConsentLogger.instance.info("[BrowserWebClient] no app for mailto link")
                }
                true
            }
            url.startsWith("tel:") -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    ConsentLogger.instance.info("[BrowserWebClient] no app for tel link")
                }
                true
            }
            else -> false
        }
    }

    /**
     * The WebResourceError overload exists from API 23; older devices use the four-argument
     * version below.
     */
    @TargetApi(23)
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
        ConsentLogger.instance.info("[BrowserWebClient] onReceivedError:" + error.errorCode)
        // Only main-frame failures change the screen; failing images, scripts or iframes are
        // logged and ignored.
        if (request?.isForMainFrame == true) {
            reportError(BrowserError.CONNECTION_ERROR)
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        ConsentLogger.instance.info("[BrowserWebClient] onReceivedHttpError")
        if (request?.isForMainFrame == true) {
            reportError(BrowserError.HTTP_ERROR)
        }
    }

    /**
     * Used below API 24; both overloads go through openExternalLink so links behave the same on
     * every version.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return openExternalLink(webView.context, url)
    }

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        return openExternalLink(webView.context, request.url.toString())
    }

    // required for API below 23
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        ConsentLogger.instance.info("[BrowserWebClient] onReceivedError:$errorCode")
        // This older callback reports only main-page errors, so no frame check is needed before
        // reporting.
        reportError(BrowserError.CONNECTION_ERROR)
    }
}
