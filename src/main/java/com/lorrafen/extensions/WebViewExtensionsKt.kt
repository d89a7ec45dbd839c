package com.lorrafen.extensions

import android.webkit.WebView

/**
 * Empties a web view before it is destroyed; includeDiskFiles also drops its disk cache.
 */
internal fun WebView.clearWebView(includeDiskFiles: Boolean) {
    stopLoading()
    clearHistory()
    clearCache(includeDiskFiles)
    loadUrl("about:blank")
    removeAllViews()
}
