/*
 * Forwards each navigation request straight to the ConsentNavigation it was given, with one
 * navigator call per method.
 */
package com.lorrafen.consent.ui.navigation

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.consent.navigation.ConsentCloseGroup
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigation

internal class ConsentRouter(
    private val navigator: ConsentNavigation
) {

    fun goBack() {
        navigator.handleBack()
    }

    fun openConsent() {
        // Opening consent works by closing the navigation group tagged CONSENT, not by opening a
        // new screen.
        navigator.closeGroup(ConsentCloseGroup.CONSENT)
    }

    fun openWebPage(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    fun openVendorList() {
        navigator.openPartners()
    }

    fun openPurpose(purposeData: PurposeData) {
        navigator.openPurposeDetails(purposeData)
    }
}
