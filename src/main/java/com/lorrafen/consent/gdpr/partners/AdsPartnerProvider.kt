/*
 * Supplies consentable ads partners, split into bool and IAB groups, plus a one-shot change
 * signal.
 */
package com.lorrafen.consent.gdpr.partners

import io.reactivex.Maybe

interface AdsPartnerProvider {

    /**
     * Observer on partner list changes.
     */
    val changeObservable: Maybe<Unit>

    val boolPartners: List<AdsBoolPartnerData>

    val iabPartners: List<AdsIabPartnerData>

}
