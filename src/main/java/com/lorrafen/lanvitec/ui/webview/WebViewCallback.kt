/*
 * Receives page load start, finish and error events from AbstractWebViewClient.
 */
package com.lorrafen.lanvitec.ui.webview

/**
 * WebView view callback.
 */
internal interface WebViewCallback {

    fun onLoadStarted()

    fun onLoadFinished()

    fun onLoadError()
}
