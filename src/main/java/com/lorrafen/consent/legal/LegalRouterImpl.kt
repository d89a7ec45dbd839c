/*
 * Routes each legal-screen action to a ConsentNavigation call.
 */
package com.lorrafen.consent.legal

import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigation

internal class LegalRouterImpl(
    private val navigator: ConsentNavigation,
) : LegalRouter {
    /**
     * Closing is delegated to the navigator's back handling.
     */
    override fun close() {
        navigator.handleBack()
    }

    /**
     * Back goes to the ads preferences screen rather than to the previous screen.
     */
    override fun back() {
        navigator.showAdsPreferences()
    }

    override fun openWebPage(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

}
