package com.lorrafen.consent.gdpr.partners

/**
 * Data on ads partner that requires additional consent.
 */
data class AdsBoolPartnerData(
    val name: String,
    val titleResId: Int,
    val descriptionResId: Int,
    val privacyPolicyUrl: String
)
