/*
 * Gathers the layout resource ids of the consent screens in one object, as plain ints that callers
 * pass to an inflater.
 */
package com.lorrafen.consent

/**
 * Layout resources of the consent screens.
 */
internal object BrowserLayouts {
    val adPrefs = R.layout.ad_prefs_fragment
    val consentRequestFragment = R.layout.eb_consent_request_fragment
    val ebConsentRequestEasyKitFragment = R.layout.eb_consent_request_easy_kit_fragment
    val eb_consent_browser_fragment = R.layout.eb_consent_browser_fragment
    val eb_consent_partners_fragment = R.layout.eb_consent_partners_fragment
}
