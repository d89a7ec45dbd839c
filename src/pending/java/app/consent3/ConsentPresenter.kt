/*
 * Turns consent screen actions into navigation calls: closing the consent group, opening a titled
 * page in the browser, showing partners, or showing details for one purpose.
 */
package app.consent3

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.navigation.ConsentGroup
import consent.navigation.ConsentNavigation
import consent.presenter.BasePresenter

internal class ConsentPresenter(
    navigator: ConsentNavigation
) : BasePresenter(navigator) {

    /**
     * Closes the whole ConsentGroup.CONSENT group through the navigator.
     */
    fun close() {
        navigator.closeGroup(ConsentGroup.CONSENT)
    }

    fun showPage(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    fun showAgreement() {
        navigator.openPartners()
    }

    fun showPurposes(purposeData: PurposeData) {
        navigator.openPurposeLearnMore(purposeData)
    }
}
