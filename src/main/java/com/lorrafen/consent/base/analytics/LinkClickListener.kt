package com.lorrafen.consent.base.analytics

/**
 * Single-method interface, so a lambda can serve as the listener.
 */
fun interface LinkClickListener {

    /**
     * Called when url [String] link is opened on [screenName] [String].
     */
    fun onLinkClick(url: String, screenName: String)
}
