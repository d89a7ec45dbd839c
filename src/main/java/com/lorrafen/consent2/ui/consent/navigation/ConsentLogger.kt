/*
 * One call per screen: terms and its options, ads with partners and preferences, and learn more.
 */
package com.lorrafen.consent2.ui.consent.navigation

/**
 * Impressions of the consent screens.
 */
internal interface ConsentLogger {
    fun logTermsImpression()
    fun logTermsOptionsImpression()
    fun logAdsImpression()
    fun logAdsPartnersImpression()
    fun logAdsPreferencesImpression()
    fun logLearnMoreImpression()
}
