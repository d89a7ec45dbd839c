package com.lorrafen.consent2.ui.browser

/**
 * Possible states of Browser screen
 *
 * @param webViewVisible indicate whether WebView is supposed to be visible or not for the given state
 * @param errorVisible indicate whether error layout is supposed to be visible or not for the given state
 * @param progressBarVisible indicate whether progress bar is supposed to be visible or not for the given state
 * @param loading indicate whether loading is in progress for the given state
 *
 */
sealed class BrowserState(
    val webViewVisible: Boolean,
    val errorVisible: Boolean,
    val progressBarVisible: Boolean,
    val loading: Boolean
) {
    /**
     * Application is performing initial loading of WebView
     */
    object Loading : BrowserState(false, false, true, true)

    /**
     * Application has already loaded the content
     */
    object Content : BrowserState(true, false, false, false)

    /**
     * Interface for errors or intermediate states. Normally it holds error message that
     * should be displayed to the user
     */
    interface ErrorInfo {
        /**
         * Custom message associated with the current state
         */
        val errorMessage: String
        /**
         * Indicates that this state is retryable.
         * It means that UI could have an option that triggers reloading.
         */
        val isRetryable: Boolean
        /**
         * Indicates that this state is actually an intermediate state.
         */
        val isLoading: Boolean
    }

    /**
     * Application was unable to load the content
     */
    data class Error(override val errorMessage: String) : BrowserState(false, true, false, false), ErrorInfo {
        /**
         * Only Error offers retry; onRetryClicked turns it into ErrorReloading with the same
         * message.
         */
        override val isRetryable = true
        override val isLoading = false
    }

    /**
     * Reloading after an error
     */
    data class ErrorReloading(override val errorMessage: String) : BrowserState(false, true, false, true), ErrorInfo {
        /**
         * While reloading, retry is blocked and loading is reported, yet the error layout stays
         * visible and the WebView hidden until the page finishes.
         */
        override val isRetryable = false
        /**
         * isLoading matches the base loading flag for both error states.
         */
        override val isLoading = true
    }
}
