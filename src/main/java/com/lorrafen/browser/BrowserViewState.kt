/*
 * Three screen states, each fixing which of the page, progress bar and error panel the fragment
 * shows.
 */
package com.lorrafen.browser

/**
 * Provides consistent state for [BrowserViewModel] based on [LiveData].
 */
internal sealed class BrowserViewState(
    val isLoading: Boolean,
    val hasError: Boolean,
    val showProgress: Boolean
) {
    object IdleState :
        BrowserViewState(isLoading = false, hasError = false, showProgress = false) {
    }

    object LoadingState :
        BrowserViewState(isLoading = true, hasError = false, showProgress = true) {
    }

    /**
     * isLoading stays true so the page remains hidden while the error panel and its message are
     * shown.
     */
    data class ErrorState(val errorMessage: String) :
        BrowserViewState(isLoading = true, hasError = true, showProgress = false) {
        override fun toString(): String = "Error(errorMessage=$errorMessage)"
    }
}
