package com.lorrafen.consent2.ui.browser

/**
 * Possible WebView's errors
 */
enum class BrowserError {
    /**
     * Not possible to reach the server
     */
    CONNECTION_ERROR,

    /**
     * Server responded with an HTTP error
     */
    HTTP_ERROR
}
