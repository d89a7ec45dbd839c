/*
 * Holds the browser screen's state as LiveData, starting at Loading. onError sets Error with a
 * localized message, onPageFinished moves to Content unless Error is set, and onRetryClicked keeps
 * a shown error's message while reloading. Back presses go to the view through browserGoBack, and
 * the view answers via onGoBackCompleted.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import app.info.AppInfo
import log.ConsentLogger
import ui.navigation.NavigationRouter

/**
 * View Model that is responsible for handling state of the browser screen
 */
class BrowserViewModel(val url: String, val screenTitle: String, navigator: NavigationRouter, private val resourceProvider: AppInfo) :
    BaseConsentViewModel<NavigationRouter>(navigator) {

    private val _browserState = MutableLiveData<BrowserState>(BrowserState.Loading)
    val browserState: LiveData<BrowserState> = _browserState

    private val _browserGoBack = MutableLiveData<Unit>()
    val browserGoBack: LiveData<Unit> = _browserGoBack

    override fun onBackPressed() {
        // postValue hands delivery to the main thread; the observing view tries the WebView
        // history and then calls onGoBackCompleted.
        _browserGoBack.postValue(Unit)
    }

    fun onError(errorType: BrowserError) {
        _browserState.value =
                BrowserState.Error(
                    resourceProvider.getString(
                        when (errorType) {
                            BrowserError.CONNECTION_ERROR -> R.string.browser_connection_error
                            BrowserError.HTTP_ERROR -> R.string.browser_http_error
                        }
                    )
                )
    }

    fun onGoBackCompleted(isHandledInWebClient: Boolean) {
        // if WebView's history is empty, then super implementation should handle it
        if (!isHandledInWebClient) super.onBackPressed()
    }

    fun onPageFinished() {
        // ErrorReloading is not an Error, so a successful retry reaches Content, while a page that
        // finishes after an error keeps showing Error.
        if (_browserState.value !is BrowserState.Error) {
            _browserState.value = BrowserState.Content
        } else {
            ConsentLogger.instance.warn("BrowserViewModel can't change state: browser finished load url with error")
        }
    }

    fun onRetryClicked() {
        val value = _browserState.value
        // Both Error and ErrorReloading implement ErrorInfo, so the message stays visible during
        // the retry.
        if (value is BrowserState.ErrorInfo) {
            _browserState.value = BrowserState.ErrorReloading(value.errorMessage)
        } else {
            _browserState.value = BrowserState.Loading
        }
    }
}
