/*
 * Shows the setup page in a WebView built in code, loading viewModel.url with JavaScript enabled.
 * Links outside that URL go to viewModel.onLinkClicked instead of loading, and the page calls the
 * view model through a JavaScript object named ConsentSetup.
 */
package com.lorrafen.consent.setup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.viewModels
import com.lorrafen.consent.base.BaseConsentFragment

/**
 * Privacy settings screen: the server's setup page, which calls back through ConsentSetup.
 */
internal class ConsentWebFragment(
    private val viewModelFactory: SetupViewModelFactory
) : BaseConsentFragment<SetupViewModel>() {

    override val viewModel: SetupViewModel by viewModels { viewModelFactory }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : ConsentWebViewClient() {
                override fun onLoadError(errorCode: Int) = Unit
                override fun shouldLoadUrl(url: String?): Boolean {
                    // Null URLs, and URLs that start with the page's own URL, load in place; any
                    // other URL, such as an external link, is handed to the view model and not
                    // loaded.
                    if (url == null || url.startsWith(viewModel.url)) return false
                    viewModel.onLinkClicked(url)
                    return true
                }
            }
            addJavascriptInterface(SetupInterface(), "ConsentSetup")
            loadUrl(viewModel.url)
        }

    private inner class SetupInterface {
        @JavascriptInterface fun hasConsent() = viewModel.hasConsent()
        @JavascriptInterface fun updateConsent(status: String) = viewModel.updateConsent(status)
        @JavascriptInterface fun openSupport() = viewModel.openSupport()
        /**
         * JavaScript interface methods run off the main thread, so continue and skip are posted to
         * the view; if the view is already gone, nothing runs.
         */
        @JavascriptInterface fun continueSetup() { view?.post { viewModel.continueSetup() } }
        @JavascriptInterface fun skipSetup() { view?.post { viewModel.skipSetup() } }
    }
}
