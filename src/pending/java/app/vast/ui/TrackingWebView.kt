package app.vast.ui

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.hyprmx.android.sdk.utility.HyprMXLog

open class TrackingWebView (context: Context, val userAgent: String?): WebView(context) {

    private var visible = false

    /**
     * Fired when view's visibility changes.
     */
    var visibilityChangedListener: ((visible: Boolean) -> Unit)? = null

    /**
     * Url that was loading when `stopLoading` was last called.
     */
    var cancelledUrl: String? = null
        private set

    /**
     * Set of javascript interfaces added to this `WebView`
     */
    private val jsInterfaces = hashSetOf<String>()

    /**
     * Whether or not this webview has been destroyed.
     */
    internal var destroyed = false

    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setDisplayZoomControls(false)
            builtInZoomControls = true
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            setAppCachePath(context.cacheDir.absolutePath)
            // A null or blank agent keeps the WebView's default user agent string.
            if (!userAgent.isNullOrBlank()) {
                userAgentString = userAgent
            }
            mediaPlaybackRequiresUserGesture = false
            // mixedContentMode and third-party cookies need Lollipop; older versions only get the
            // global cookie switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                CookieManager.getInstance().setAcceptThirdPartyCookies(this@TrackingWebView, true)
            } else {
                CookieManager.getInstance().setAcceptCookie(true)
            }
        }
        // Seed the cached state so onVisibilityChanged reports only real changes.
        visible = visibility == View.VISIBLE
    }

    /**
     * Add a javascript interface to this `WebView`.
     */
    override fun addJavascriptInterface(jsInterface: Any, jsInterfaceName: String) {
        if (destroyed) {
            HyprMXLog.e("addJavascriptInterface called when webview destroyed")
            return
        }

        // Duplicate names are skipped; the set mirrors what is registered so destroy can remove
        // each one.
        if (!jsInterfaces.add(jsInterfaceName)) {
            return
        }

        super.addJavascriptInterface(jsInterface, jsInterfaceName)
    }

    /**
     * Clear the history of this `WebView`.
     */
    override fun clearHistory() {
        cancelledUrl = null
        super.clearHistory()
    }

    /**
     * Destroy a `WebView`
     *  After calling this method, call to any other methods except for stopLoading result in a warning.
     *  If you need to use `stopLoading`, use it before destroy api called
     */
    override fun destroy() {
        if (destroyed) {
            HyprMXLog.e("Multiple calls to on HyprMXWebView.destroy().  Ignoring.")
            return
        }
        // Blank the page and pause it before teardown.
        loadUrl("about:blank")
        onPause()
        removeAllViews()

        // remove every javascript interface from the webview.
        jsInterfaces.forEach {
            // Calls super directly, since the override removes from jsInterfaces and would fail
            // while it is being iterated.
            super.removeJavascriptInterface(it)
        }
        jsInterfaces.clear()

        // Set only after the blank page load, because loadUrl refuses to load once destroyed is
        // true.
        destroyed = true

        visibilityChangedListener = null
        webChromeClient = null
        webViewClient = null

        // the actual destroy runs later from the view's message queue.
        post {
            super.destroy()
        }
    }

    /**
     * Load the given url into this `WebView`.
     */
    override fun loadUrl(url: String) {
        if (destroyed) {
            HyprMXLog.e("Load URL called when webview destroyed")
            return
        }
        super.loadUrl(url)
    }

    /**
     * Notify the listener when the visibility of this view changes.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val isVisible = visibility == View.VISIBLE
        // Only switches into or out of VISIBLE are reported; INVISIBLE to GONE is not.
        if (isVisible != visible) {
            visible = isVisible
            visibilityChangedListener?.invoke(isVisible)
        }
    }

    /**
     * Remove a javascript interface from this `WebView`.
     */
    override fun removeJavascriptInterface(jsInterfaceName: String) {

        if (destroyed) {
            HyprMXLog.e("removeJavascriptInterface called when webview destroyed")
            return
        }

        // Unknown names are ignored, so only registered interfaces reach the WebView.
        if (!jsInterfaces.remove(jsInterfaceName)) {
            return
        }

        super.removeJavascriptInterface(jsInterfaceName)
    }

    /**
     * Stop the WebView from loading resources.
     */
    override fun stopLoading() {
        HyprMXLog.d("stopLoading called for $url")
        // Recorded even after destroy, since stopLoading has no destroyed check.
        cancelledUrl = url
        super.stopLoading()
    }
}
