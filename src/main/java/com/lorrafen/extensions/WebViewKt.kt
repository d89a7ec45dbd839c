package com.lorrafen.extensions

import android.webkit.WebView

/**
 * Empties the page and history before the WebView is destroyed; with [includeDiskFiles] also its
 * disk cache.
 */
fun WebView.clearWebView(includeDiskFiles: Boolean) {
    loadUrl("about:blank")
    clearHistory()
    clearCache(includeDiskFiles)
}
