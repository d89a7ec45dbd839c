/*
 * Contract for building per-partner consent maps. It offers fixed all-declined or all-accepted
 * states for a partner list, and a merge that carries an existing record onto a new list using the
 * stored vendor purposes and the status.
 */
package com.lorrafen.consent.gdpr.partners

import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

/**
 * Interface for a helper model which apply extended gdpr data about bool partners
 */
interface AdsPartnerListStateInfoHelper {

    fun createDeclinedState(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo
    fun createAcceptedState(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo
    fun mergeState(
        state: GdprStatus,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo

}
