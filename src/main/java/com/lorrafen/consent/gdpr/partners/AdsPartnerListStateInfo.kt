package com.lorrafen.consent.gdpr.partners

/**
 * Keys are partner names, taken from AdsBoolPartnerData.name.
 */
data class AdsPartnerListStateInfo(
    val boolPartnersConsent: Map<String, Boolean>
) {

    /**
     * Create a deep duplicate of an ads partner list state.
     */
    fun duplicate(): AdsPartnerListStateInfo {
        return copy(
            boolPartnersConsent = boolPartnersConsent.toMutableMap(),
        )
    }

}
