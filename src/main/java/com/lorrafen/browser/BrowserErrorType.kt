/*
 * Two kinds of load failure the browser screen shows.
 */
package com.lorrafen.browser

internal enum class BrowserErrorType {
    CONNECTION_ERROR, HTTP_ERROR
}
