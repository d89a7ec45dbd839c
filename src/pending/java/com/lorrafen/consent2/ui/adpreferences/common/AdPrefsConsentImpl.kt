/*
 * Holds the editable consent model for the ad preference screens. load must run first: it fills
 * the lateinit sets from the stored ConsentStateInfo, or with empty sets sized to the vendor list,
 * can pre-grant consents, and keeps a snapshot for hasChanges. Callers change bits on the exposed
 * sets. applyVendorConsents derives vendor and partner values from the purpose bits, and
 * getConsentStatus folds everything into ACCEPTED, REJECTED or PARTIAL. clear returns the model to
 * the unloaded state.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import consent.util.EasyBitSet
import consent3.ConsentState
import consent3.ConsentStateInfo
import ads.consent.partners.AdsBoolPartnerData
import ads.consent.partners.AdsPartnerListStateInfo
import util.consensus
import consent.vendorlist.PurposeIdSets
import consent.vendorlist.VendorData
import consent.vendorlist.VendorListData
import consent.vendorlist.VendorListStateInfo

internal class AdPrefsConsentImpl : AdPrefsConsent {

    override var isInitialized: Boolean = false
    private var consentStateInfo: ConsentStateInfo? = null

    /**
     * Vendor list version from the last load; it is -1 while unloaded or after clear.
     */
    private var version: Int = -1

    override lateinit var purposesConsent: EasyBitSet
    override lateinit var legIntPurposesConsent: EasyBitSet
    override val purposeIds = PurposeIdSets.getPurposeIds()

    override lateinit var selectableVendorIds: Set<Int>
    private lateinit var requiredVendorIds: Set<Int>

    override lateinit var legIntVendorsConsent: EasyBitSet

    override lateinit var vendorsConsent: EasyBitSet

    lateinit var selectableLegIntVendorIds: Set<Int>
    override val legIntPurposeIds = PurposeIdSets.getLegIntPurposeIds()

    override lateinit var adsBoolPartnersConsent: MutableMap<String, Boolean>
    override lateinit var adsBoolPartnerList: List<AdsBoolPartnerData>

    override var vendorListData: VendorListData? = null
    override lateinit var vendorList: List<VendorData>

    override fun load(
        vendorListData: VendorListData,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: ConsentStateInfo,
        updateConsents: Boolean
    ) {
        val sizeOfPurposes = PurposeIdSets.purposesBitSetSize(vendorListData.purposes)

        this.purposesConsent = gdprConsentStateInfo.vendorListStateInfo?.purposes?.copy()
                ?: EasyBitSet(sizeOfPurposes)

        this.legIntPurposesConsent = gdprConsentStateInfo.vendorListStateInfo?.legIntPurposes?.copy()
                ?: EasyBitSet(sizeOfPurposes)

        this.vendorListData = vendorListData
        version = vendorListData.version
        vendorList = vendorListData.vendors
        val sizeOfVendors =
            PurposeIdSets.vendorsBitSetSize(vendorListData.vendors)

        this.selectableVendorIds =
            PurposeIdSets.selectableVendorIds(vendorListData.vendors)
        this.requiredVendorIds =
            PurposeIdSets.requiredVendorIds(vendorListData.vendors)
        this.vendorsConsent =
            gdprConsentStateInfo.vendorListStateInfo?.vendors?.copy() ?: EasyBitSet(sizeOfVendors)

        this.selectableLegIntVendorIds =
            PurposeIdSets.selectableLegIntVendorIds(vendorListData.vendors)
        this.legIntVendorsConsent = gdprConsentStateInfo.vendorListStateInfo?.legIntVendors?.copy()
                ?: EasyBitSet(sizeOfVendors)

        this.adsBoolPartnerList = adsBoolPartnerList
        // This is copied into a mutable map so applyVendorConsents can write partner entries. With
        // no stored partner state it starts empty, and getConsentStatus then reads each partner as
        // false.
        this.adsBoolPartnersConsent = gdprConsentStateInfo.adsPartnerListStateInfo?.boolPartnersConsent?.toMutableMap() ?: mutableMapOf()

        // With updateConsents, every selectable leg-int vendor and every leg-int purpose is
        // granted. Vendor and partner values are then recomputed from the purpose bits, and stored
        // purpose consents stay as loaded.
        if (updateConsents) {
            selectableLegIntVendorIds.forEach {
                legIntVendorsConsent.setBitTo(it, true)
            }
            PurposeIdSets.getLegIntPurposeIds().forEach {
                legIntPurposesConsent.setBitTo(it, true)
            }
            applyVendorConsents()
        }

        // The snapshot is taken after any pre-granting, so hasChanges measures edits made after
        // load.
        consentStateInfo = getConsentState().toLegacyState()
        isInitialized = true
    }

    override fun hasChanges(): Boolean {
        if (!isInitialized) return false
        return consentStateInfo != getConsentState()
    }

    /**
     * Built from the current fields on each call, so it reflects every edit so far. Calling it
     * before load throws, because the lateinit fields are still unset.
     */
    override fun getConsentState(): ConsentStateInfo {
        return ConsentStateInfo(
            vendorListStateInfo = VendorListStateInfo(
                version = version,
                purposes = purposesConsent,
                legIntPurposes = legIntPurposesConsent,
                vendors = vendorsConsent,
                legIntVendors = legIntVendorsConsent
            ),
            adsPartnerListStateInfo = AdsPartnerListStateInfo(
                boolPartnersConsent = adsBoolPartnersConsent
            )
        )
    }

    /**
     * The five groups are each read through consensus, and a null for any group returns PARTIAL at
     * once. Vendors use only the selectable ids, so required vendors never affect the status.
     */
    override fun getConsentStatus(): ConsentState {
        val purposesValue = purposeIds.map {
            purposesConsent.getBit(it)
        }.consensus() ?: return ConsentState.PARTIAL

        val legIntPurposesValue = legIntPurposeIds.map {
            legIntPurposesConsent.getBit(it)
        }.consensus() ?: return ConsentState.PARTIAL

        val vendorsValue = selectableVendorIds.map {
            vendorsConsent.getBit(it)
        }.consensus() ?: return ConsentState.PARTIAL

        val legIntVendorsValue = selectableLegIntVendorIds.map {
            legIntVendorsConsent.getBit(it)
        }.consensus() ?: return ConsentState.PARTIAL

        val adsBoolPartnersValue = adsBoolPartnerList.map {
            // A partner missing from the map counts as not consented.
            adsBoolPartnersConsent.getOrElse(it.name) { false }
        }.consensus() ?: return ConsentState.PARTIAL

        // The five group values go through consensus again: true gives ACCEPTED, false gives
        // REJECTED and null gives PARTIAL.
        return listOf(
            purposesValue,
            legIntPurposesValue,
            vendorsValue,
            legIntVendorsValue,
            adsBoolPartnersValue
        ).consensus().let {
            when (it) {
                true -> ConsentState.ACCEPTED
                false -> ConsentState.REJECTED
                null -> ConsentState.PARTIAL
            }
        }
    }

    /**
     * Recomputes both vendor bit sets from the purpose bits, then every partner's entry. Example:
     * selectable vendor 7 with purposes 1 and 3 gets bit 7 only if purpose bits 1 and 3 are both
     * set. A required vendor's bit is set regardless.
     */
    override fun applyVendorConsents() {
        this.vendorList.forEach { vendor ->
            // Selectable vendor with all of its purposes consented, or a required vendor
            val isV1Agreed = selectableVendorIds.contains(vendor.id)
                    && vendor.purposes.all { purpose -> purposesConsent.getBit(purpose.id) }

            vendorsConsent.setBitTo(vendor.id, isV1Agreed || requiredVendorIds.contains(vendor.id))

            val vendorLegIntPurposeIds =
                vendor.legitimateInterestPurposes.map { purposeLegIn -> purposeLegIn.id }
            // A vendor with no leg-int purposes always gets false, because all() on an empty list
            // would return true.
            legIntVendorsConsent.setBitTo(
                vendor.id,
                vendorLegIntPurposeIds.isNotEmpty() && vendorLegIntPurposeIds.all { purposeId ->
                    legIntPurposesConsent.getBit(purposeId)
                })
        }

        // All partners get one shared value: true only when every purpose bit is set, so one unset
        // purpose turns every partner off.
        val allPurposesConsent = PurposeIdSets.getPurposeIds().all { purposesConsent.getBit(it) }
        adsBoolPartnerList.forEach { partner ->
            adsBoolPartnersConsent[partner.name] = allPurposesConsent
        }
    }

    /**
     * Empty placeholders keep the lateinit fields readable after clear. load must run again before
     * the model is used.
     */
    override fun clear() {
        isInitialized = false
        consentStateInfo = null
        purposesConsent = EasyBitSet()
        legIntPurposesConsent = EasyBitSet()
        selectableVendorIds = emptySet()
        vendorsConsent = EasyBitSet()
        selectableLegIntVendorIds = emptySet()
        legIntVendorsConsent = EasyBitSet()
        adsBoolPartnerList = emptyList()
        adsBoolPartnersConsent = mutableMapOf()
        version = -1
        vendorListData = null
        vendorList = emptyList()
    }
}
