/*
 * Hosts a WebView that shows one URL under a titled toolbar and redraws itself from the view
 * model's state. Arguments from createArguments feed the factory that builds BrowserViewModel. The
 * WebView client reports errors and finished pages back to that model, whose LiveData state then
 * sets which of the page, progress bar and error panel are visible. Rendering a LoadingState is
 * what calls loadUrl, so both the first display and the reload button go through the model. Back
 * presses walk the WebView history before asking the model to close.
 */
package com.lorrafen.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lorrafen.consent.BrowserLayouts
import com.lorrafen.consent2.databinding.EbConsentBrowserFragmentBinding
import com.lorrafen.consent.base.BaseConsentFragment
import com.lorrafen.consent2.ui.base.navigation.BackPressListener
import com.lorrafen.consent2.ui.consent.navigation2.ConsentNavigation
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.extensions.clearWebView
import com.lorrafen.extensions.viewBinding

internal class BrowserFragment(
    private val navigator: ConsentNavigation,
    private val resourceProvider: StringProvider
) : BaseConsentFragment<BrowserViewModel>(BrowserLayouts.eb_consent_browser_fragment), BackPressListener {

    companion object {
        /**
         * These keys must match those read in the viewModel factory producer; a missing key later
         * becomes an empty string through orEmpty.
         */
        fun createArguments(url: String, title: String): Bundle = Bundle().apply {
            putString("KEY_URL", url)
            putString("KEY_TITLE", title)
        }
    }

    private val binding: EbConsentBrowserFragmentBinding by viewBinding(EbConsentBrowserFragmentBinding::bind)

    /**
     * Kept apart from binding so onDestroyView can clear and destroy the same WebView instance; it
     * is set in onViewCreated and nulled on teardown.
     */
    private var webView: WebView? = null

    override val viewModel: BrowserViewModel by viewModels(factoryProducer = {
        BrowserViewModelFactory(
            url = requireArguments().getString("KEY_URL").orEmpty(),
            screenTitle = requireArguments().getString("KEY_TITLE").orEmpty(),
            navigator = navigator,
            resourceProvider = resourceProvider
        )
    })


    private fun onNavigationClicked(view: View) {
        viewModel.onCloseRequested()
    }

    private fun onReloadClicked(view: View) {
        // Reload does not touch the WebView itself: the LoadingState it sets makes renderState
        // call loadUrl again.
        viewModel.showLoading()
    }

    private fun onViewStateChanged(viewState: BrowserViewState) {
        renderState(viewState)
    }

    private fun renderState(state: BrowserViewState) {
        // ErrorState also sets isLoading, so the page stays hidden behind the error panel;
        // isInvisible keeps its layout space.
        binding.webview.isInvisible = state.isLoading
        binding.progressBar.isVisible = state.showProgress
        binding.errorContent.errorContainer.isVisible = state.hasError

        when (state) {
            is BrowserViewState.ErrorState -> {
                binding.errorContent.errorMessage.text = state.errorMessage
            }
            else -> {}
        }

        // Every LoadingState delivery loads the URL, and LiveData hands its current value to each
        // new observer, so a recreated view still in LoadingState loads the page again.
        if (state is BrowserViewState.LoadingState) {
            binding.webview.loadUrl(viewModel.url)
        }
    }

    /**
     * Back press has been recognized.
     */

    override fun onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            viewModel.onBackRequested()
        }
    }

    /**
     * Clears and destroys the web view.
     */
    override fun onDestroyView() {
        webView?.let {
            it.clearWebView(true)
            it.destroy()
        }
        webView = null
        super.onDestroyView()

    }

    override fun onPause() {
        binding.webview.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setSystemBarsStyle(isDark = true)

        binding.toolbar.apply {
            title = viewModel.screenTitle
            setNavigationOnClickListener {
                onNavigationClicked(it)
            }
        }

        binding.errorContent.reloadButton.setOnClickListener {
            onReloadClicked(it)
        }

        binding.webview.apply {
            settings.apply {
                textZoom = 100
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
            }
            // An error moves the model to ErrorState; the onPageFinished that follows then asks
            // for IdleState, which the model refuses while an error is shown.
            webViewClient = object : BrowserWebViewClient() {

                override fun onWebError(errorType: BrowserErrorType) {
                    viewModel.showError(errorType)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    viewModel.onPageLoaded()
                }
            }
            webView = this
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // renderState never touches a released binding.
        viewModel.state.observe(viewLifecycleOwner) {
            onViewStateChanged(it)
        }
    }
}
