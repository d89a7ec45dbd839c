/*
 * Maps page navigation onto ConsentNavigation by forwarding each call to a single navigator
 * method. Closing always targets the CONSENT close group, and links open through the navigator's
 * browser with the given title.
 */
package com.lorrafen.consent.navigation

import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent2.ui.consent.navigation.ConsentCloseGroup
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigation

internal class PageNavigationImpl(private val navigator: ConsentNavigation) : PageNavigation {

    override fun goBack() {
        navigator.handleBack()
    }

    override fun openLink(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun close() {
        navigator.closeGroup(ConsentCloseGroup.CONSENT)
    }

    override fun openPage(page: ConsentPage) {
        navigator.setConsentRequestPage(page)
    }
}
