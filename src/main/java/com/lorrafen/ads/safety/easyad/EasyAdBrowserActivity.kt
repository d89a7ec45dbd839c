/*
 * Opens a click URL in a WebView, either full screen or as a popup pinned to the bottom of the
 * screen. Two intent extras drive it. The popup flag is read first because it decides the theme,
 * the layout and how outside touches are handled. The URL extra is loaded last.
 */
package com.lorrafen.ads.safety.easyad

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.lorrafen.ads.R
import com.lorrafen.extensions.getRealScreenSize

internal class EasyAdBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val isPopup = intent.getBooleanExtra(KEY_IS_POPUP, false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // Only the full-screen variant gets this theme, and it must be set before super.onCreate.
        // A popup keeps the activity's default theme.
        if (!isPopup) {
            setTheme(R.style.stringSkipAd)
        }
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebViewClient()
        if (isPopup) {
            val screenSize = getRealScreenSize()
            // Uses half the real screen height, so a 2400 px tall screen gives a 1200 px view. It
            // falls back to full height when the size is unknown.
            val height =
                if (screenSize == null) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    screenSize.y / 2
                }
            webView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                Gravity.BOTTOM
            )
        }
        setContentView(webView)
        // Only the full-screen variant closes on an outside touch. A popup stays open.
        setFinishOnTouchOutside(!isPopup)
        webView.loadUrl(intent.getStringExtra(KEY_CLICK_URL).orEmpty())
    }

    companion object {

        /**
         * These keys are private, so no other class can refer to them by name.
         */
        private const val KEY_IS_POPUP = "KEY_IS_POPUP"
        private const val KEY_CLICK_URL = "KEY_CLICK_URL"
    }
}
