package consent.navigation

import android.content.Intent
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.consentrequest.ConsentPage

/**
 * Screen navigation for the consent flow. Leaving the last page raises a dismiss signal instead of
 * popping the page.
 */
internal interface ConsentNavigation {

    fun openPurposes()

    fun openBrowser(title: String, url: String)

    fun openConsentPage(page: ConsentPage)

    /**
     * @return true when page is changed, false when dismiss event is emitted instead.
     */
    fun goBack(): Boolean

    fun handleIntent(intent: Intent)

    fun closeGroup(closeGroup: ConsentGroup)

    fun openPurposeLearnMore(purposeData: PurposeData)

    fun openPartners()

    fun openPrivacySettings()
}
