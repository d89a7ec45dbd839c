/*
 * Declares the navigation actions a legal screen can request: close, back, or open a titled web
 * page.
 */
package com.lorrafen.consent.legal

/**
 * Handles navigation events.
 */
public interface LegalRouter {
    public fun close()
    public fun back()
    public fun openWebPage(
        title: String,
        url: String
    )
}
