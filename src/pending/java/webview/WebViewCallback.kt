/*
 * Receives page lifecycle events: load start, main-frame error and load finish.
 */
package webview

internal interface WebViewCallback {
    fun onPageStarted()
    fun onPageError()
    fun onPageFinished()
}
