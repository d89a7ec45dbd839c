package com.lorrafen.consent.gdpr.partners

/**
 * Data on ads partner that is iab certified.
 */
data class AdsIabPartnerData(
    val name: String,
    val vendorId: Int
)
