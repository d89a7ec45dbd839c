/*
 * Maps each consent request dialog action onto one ConsentNavigation call. The first page opens
 * purposes, a web page opens in a browser screen with its title, any other page opens as a
 * ConsentRequestPage, and closing shuts the whole CONSENT group.
 */
package consentrequest

import b9.BasePresenter
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestPage
import consent.navigation.ConsentGroup
import consent.navigation.ConsentNavigation

/**
 * Presenter for functionality of consent request dialog window.
 */
internal class ConsentRequestPresenter(
    navigator: ConsentNavigation
) : BasePresenter(
    navigator
), ConsentRequestView {

    override fun showFirstPage() {
        navigator.openPurposes()
    }

    override fun showWebPage(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun showPage(page: ConsentRequestPage) {
        navigator.openConsentPage(page)
    }

    override fun close() {
        navigator.closeGroup(ConsentGroup.CONSENT)
    }
}
