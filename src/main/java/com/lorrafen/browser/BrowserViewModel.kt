/*
 * Holds the browser screen state as LiveData that starts in LoadingState, moves to IdleState when
 * a page finishes and to ErrorState with a localized message when a failure is reported. Close and
 * back requests both navigate away only while isResumed is set, clearing it first so a repeated
 * request does nothing.
 */
package com.lorrafen.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent.BrowserStrings
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.consent.navigation2.ConsentNavigation
import com.lorrafen.consent.ui.StringProvider

internal class BrowserViewModel(
    val url: String,
    val screenTitle: String,
    navigator: ConsentNavigation,
    private val resourceProvider: StringProvider
) : BaseConsentViewModel<ConsentNavigation>(navigator) {

    private val _state = MutableLiveData<BrowserViewState>(BrowserViewState.LoadingState)
    val state: LiveData<BrowserViewState> = _state

    fun onBackRequested() {
        if (isResumed) {
            isResumed = false
            navigator.close()
        }
    }

    fun showError(errorType: BrowserErrorType) {
        val stringIdRes = when (errorType) {
            BrowserErrorType.CONNECTION_ERROR -> BrowserStrings.browser_connection_error
            BrowserErrorType.HTTP_ERROR -> BrowserStrings.browser_http_error
        }
        // The message is resolved here, so the fragment only displays text and never maps error
        // types itself.
        _state.value = BrowserViewState.ErrorState(resourceProvider.getString(stringIdRes))
    }

    fun onCloseRequested() {
        if (isResumed) {
            isResumed = false
            navigator.close()
        }
    }

    fun onPageLoaded() {

        // An error stays on screen even though onPageFinished still arrives for the failed load;
        // only showLoading leaves ErrorState.
        if (_state.value !is BrowserViewState.ErrorState) {
            _state.value = BrowserViewState.IdleState
        } else {
            ConsentLog.w("BrowserViewModel can't change state: browser finished load url with error")
        }
    }

    fun showLoading() {
        _state.value = BrowserViewState.LoadingState
    }
}
