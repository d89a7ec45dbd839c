/*
 * Builds partner consent maps keyed by partner name. Fixed states give every partner one value,
 * while the merge keeps recorded values and fills only newly listed partners with a default.
 */
package com.lorrafen.consent.gdpr.partners

import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.requiredPurposeIds

object DefaultAdsPartnerListStateInfoHelper : AdsPartnerListStateInfoHelper {

    /**
     * Duplicate names collapse to one entry, because toMap keeps the last pair.
     */
    private fun buildPartnerConsent(
        list: List<AdsBoolPartnerData>,
        consent: Boolean
    ): AdsPartnerListStateInfo {
        return AdsPartnerListStateInfo(
            boolPartnersConsent = list.map { it.name to consent }.toMap()
        )
    }

    override fun createDeclinedState(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo {
        return buildPartnerConsent(boolPartnerList, false)
    }

    override fun createAcceptedState(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo {
        return buildPartnerConsent(boolPartnerList, true)
    }

    /**
     * New partners default to true when the status is ACCEPTED or every required purpose bit is
     * set; an empty required set also counts as all set. Partners absent from the new list are
     * dropped. Example: stored {a=true, b=false}, new list [b, c] and status REJECTED with a
     * required bit off give {b=false, c=false}; under ACCEPTED they give {b=false, c=true}.
     */
    override fun mergeState(
        state: GdprStatus,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        //Given allowed purposes in vendor list or GdprStatus state
        val noError = state == GdprStatus.ACCEPTED ||
                requiredPurposeIds().all { oldVendorListStateInfo.purposes.getBit(it) }
        //Check old records and apply missing for allowed data
        val oldData = oldAdsPartnerListStateInfo.boolPartnersConsent
        return AdsPartnerListStateInfo(
            boolPartnersConsent = newBoolPartnerList.map {
                it.name to (oldData[it.name] ?: noError)
            }.toMap()
        )
    }

}
