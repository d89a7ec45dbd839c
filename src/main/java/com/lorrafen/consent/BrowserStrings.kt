/*
 * Gathers the string resource ids of the consent screens in one object. They cover titles,
 * messages and button labels for terms, ads, the partner lists, purposes and features, plus the
 * unsaved-changes and reset prompts and the browser's connection and HTTP errors. Each value is an
 * R.string int that turns into text only when a Context resolves it, so the text follows the
 * device locale at that moment.
 */
package com.lorrafen.consent

/**
 * String resources of the consent screens.
 */
internal object BrowserStrings {
    val termsTitle = R.string.consent_terms_title
    val termsMessage = R.string.consent_terms_message
    val termsOptionsMessage = R.string.consent_terms_options_message
    val termsOptionsButton = R.string.consent_terms_options_button
    val acceptButton = R.string.consent_accept_button
    val adsTitle = R.string.consent_ads_title
    val adsMessage = R.string.consent_ads_message
    val adsAction = R.string.consent_ads_action
    val setupDefaultText = R.string.consent_setup_default_text
    /**
     * Mixed camelCase and snake_case names are used as they stand, so callers must use these exact
     * names.
     */
    val partners_title = R.string.eb_consent_partners_title
    val partners_header_title = R.string.consent_partners_header_title
    val iab_partners_title = R.string.consent_iab_partners_title
    val iab_partners_description = R.string.consent_iab_partners_description
    val other_partners_title = R.string.consent_other_partners_title
    val other_partners_description = R.string.consent_other_partners_description
    val purposesTitle = R.string.consent_purposes_title
    val featuresTitle = R.string.consent_features_title
    val unsavedTitle = R.string.consent_unsaved_title
    val saveButton = R.string.consent_save_button
    val discardButton = R.string.consent_discard_button
    val resetMessage = R.string.consent_reset_message
    val resetTitle = R.string.consent_reset_title
    val resetButton = R.string.consent_reset_button
    val browser_connection_error = R.string.browser_connection_error
    val browser_http_error = R.string.browser_http_error
}
