package com.lorrafen.consent.state2

import com.lorrafen.consent.gdpr.GdprConsentStateInfo
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.gdpr.partners.AdsBoolPartnerData
import com.lorrafen.consent.ui.EasyBitSet
import com.lorrafen.consent2.agreement.gdpr.vendorlist.Vendor
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList

/**
 * Class that holds all user's choices for GDPR.
 */
interface ConsentState {

    /**
     * In the implementation these ids come from VendorListUtils, not the loaded list, and they
     * index purposesConsent.
     */
    val purposeIds: Set<Int>

    val purposesConsent: EasyBitSet

    val legIntPurposeIds: Set<Int>

    val legIntPurposesConsent: EasyBitSet

    val vendorListData: VendorList?

    val vendorList: List<Vendor>

    val selectableVendorIds: Set<Int>

    val vendorsConsent: EasyBitSet

    val legIntVendorsConsent: EasyBitSet

    val adsBoolPartnerList: List<AdsBoolPartnerData>

    /**
     * Keyed by partner name. When the overall status is computed, a partner missing from this map
     * counts as not consented.
     */
    val adsBoolPartnersConsent: MutableMap<String, Boolean>

    /**
     * Derived from the current bits on every read, not stored. It is PARTIAL when any group or the
     * groups together are mixed.
     */
    val consentState: GdprStatus

    /**
     * False until initialize completes, and false again after clear.
     */
    val isInitialized: Boolean

    /**
     * Build [GdprConsentStateInfo] for current consent state
     */
    fun buildState(): GdprConsentStateInfo

    /**
     * Applies consent for vendors who's purposes were selected
     */
    fun applyConsent()

    /**
     * Returns true if the [ConsentState] was modified since it was initialized.
     */
    fun hasChanges(): Boolean

    /**
     * Initialize [ConsentState] with [VendorList], [AdsBoolPartnerData] and current consent.
     */
    fun initialize(
        vendorListData: VendorList,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: GdprConsentStateInfo,
        applyDefaults: Boolean
    )

    /**
     * Clears all stored items
     */
    fun clear()

}
