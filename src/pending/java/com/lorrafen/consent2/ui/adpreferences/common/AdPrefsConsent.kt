/*
 * Declares the consent model behind the ad preference screens: bit sets for purposes,
 * legitimate-interest purposes, vendors and legitimate-interest vendors, the id sets they cover,
 * and per-partner boolean consents. Callers load it from a vendor list and stored state, edit it,
 * then read back a ConsentStateInfo and an overall ConsentState.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import consent.util.EasyBitSet
import consent3.ConsentState
import consent3.ConsentStateInfo
import ads.consent.partners.AdsBoolPartnerData
import consent.vendorlist.VendorData
import consent.vendorlist.VendorListData

interface AdPrefsConsent {
    val purposesConsent: EasyBitSet
    val legIntPurposesConsent: EasyBitSet
    val vendorsConsent: EasyBitSet
    val legIntVendorsConsent: EasyBitSet
    val selectableVendorIds: Set<Int>
    val legIntPurposeIds: Set<Int>
    val purposeIds: Set<Int>
    val adsBoolPartnersConsent: Map<String, Boolean>
    val adsBoolPartnerList: List<AdsBoolPartnerData>

    val vendorListData: VendorListData?
    val vendorList: List<VendorData>

    fun load(
        vendorListData: VendorListData,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: ConsentStateInfo,
        updateConsents: Boolean
    )

    fun getConsentState(): ConsentStateInfo
    fun getConsentStatus(): ConsentState
    val isInitialized: Boolean
    fun hasChanges(): Boolean
    fun clear()
    fun applyVendorConsents()
}
