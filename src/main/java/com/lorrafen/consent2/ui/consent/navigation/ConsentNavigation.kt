package com.lorrafen.consent2.ui.consent.navigation

import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.request.ConsentPage
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

/**
 * Navigation actions available to consent screens. In ConsentNavigatorImpl, handleBack returns
 * true when a screen was popped, and false when at most one screen remains and a close is
 * requested instead.
 */
internal interface ConsentNavigation {

    /**
     * Handle back click. Closing UI if there's no screens in backstack.
     */
    fun handleBack(): Boolean

    /**
     * Shows ad preferences UI.
     */
    fun showAdsPreferences()

    /**
     * Opens browser screen with url.
     * @param url Url to open.
     */
    fun openBrowser(title: String, url: String)

    /**
     * Sets current consent request UI page to navigate.
     * @param page ConsentPage to show.
     */
    fun setConsentRequestPage(page: ConsentPage)

    /**
     * Opens purpose details UI.
     */
    fun openPurposeDetails(purposeData: PurposeData)

    /**
     * Show ConsentRequest UI with selected [uiVariant]
     */
    fun showUiVariant(uiVariant: UiVariant)

    /**
     * Opens partners UI.
     */
    fun openPartners()

    /**
     * Opens privacy settings UI.
     */
    fun openPrivacySettings()

    /**
     * Closes screens of [closeGroup] from the top of backstack.
     * Closes UI if every screen in backstack belongs to [closeGroup].
     */
    fun closeGroup(closeGroup: ConsentCloseGroup)
}
