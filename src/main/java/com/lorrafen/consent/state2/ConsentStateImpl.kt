/*
 * Holds the editable GDPR choices as bit sets for purposes, legitimate-interest purposes, vendors
 * and legitimate-interest vendors, plus a name-to-boolean map for ads partners. initialize must
 * run first: it fills the lateinit fields from the vendor list and any saved state, optionally
 * applies defaults, and snapshots the result so hasChanges can compare against it. applyConsent
 * derives vendor and partner bits from purpose bits, consentState folds every group into accepted,
 * rejected or partial, and buildState packages the current values. clear resets everything and
 * marks the state uninitialized.
 */
package com.lorrafen.consent.state2

import com.lorrafen.consent.gdpr.GdprConsentStateInfo
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.gdpr.partners.AdsBoolPartnerData
import com.lorrafen.consent.gdpr.partners.AdsPartnerListStateInfo
import com.lorrafen.consent.ui.EasyBitSet
import com.lorrafen.consent.ui.text.combineBooleans
import com.lorrafen.consent2.agreement.gdpr.vendorlist.Vendor
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListUtils

/**
 * Implementation of the [ConsentState]
 */
internal class ConsentStateImpl : ConsentState {

    /**
     * Set only at the end of initialize and reset by clear; hasChanges returns false while it is
     * false.
     */
    override var isInitialized: Boolean = false

    /**
     * Fixed at construction from VendorListUtils, not taken from the loaded vendor list.
     */
    override val purposeIds: Set<Int> = VendorListUtils.purposeIds()

    override lateinit var purposesConsent: EasyBitSet

    override val legIntPurposeIds: Set<Int> = VendorListUtils.legIntPurposeIds()

    override lateinit var legIntPurposesConsent: EasyBitSet

    override var vendorListData: VendorList? = null

    override lateinit var vendorList: List<Vendor>

    override lateinit var selectableVendorIds: Set<Int>

    override lateinit var vendorsConsent: EasyBitSet

    /**
     * Not part of the interface; filled in initialize and read by consentState to choose which
     * legitimate-interest vendor bits count.
     */
    lateinit var selectableLegIntVendorIds: Set<Int>

    override lateinit var legIntVendorsConsent: EasyBitSet

    override lateinit var adsBoolPartnerList: List<AdsBoolPartnerData>

    override lateinit var adsBoolPartnersConsent: MutableMap<String, Boolean>

    /**
     * Reading this before the first initialize throws, because the lateinit sets are still
     * unassigned. E.g. purposes all on but partners all off: each group yields one value, but the
     * five values then disagree, so the result is PARTIAL.
     */
    override val consentState: GdprStatus
        get() {
            // Any group with mixed choices makes the whole state partial
            val purposesConsent: Boolean = combineBooleans(purposeIds.map(purposesConsent::getBit))
                ?: return GdprStatus.PARTIAL
            val legIntPurposesConsent: Boolean = combineBooleans(legIntPurposeIds.map(legIntPurposesConsent::getBit))
                ?: return GdprStatus.PARTIAL
            val vendorsConsent: Boolean = combineBooleans(selectableVendorIds.map(vendorsConsent::getBit))
                ?: return GdprStatus.PARTIAL
            val legIntVendorsConsent: Boolean = combineBooleans(selectableLegIntVendorIds.map(legIntVendorsConsent::getBit))
                ?: return GdprStatus.PARTIAL
            // A partner missing from the map counts as rejected.
            val partnersConsent: Boolean = combineBooleans(adsBoolPartnerList.map {
                adsBoolPartnersConsent.getOrElse(it.name) { false }
            }) ?: return GdprStatus.PARTIAL

            val all: Boolean? = combineBooleans(
                listOf(
                    purposesConsent,
                    legIntPurposesConsent,
                    vendorsConsent,
                    legIntVendorsConsent,
                    partnersConsent
                )
            )

            // The status becomes ACCEPTED or REJECTED only when every group agrees.
            return when (all) {
                null -> GdprStatus.PARTIAL
                true -> GdprStatus.ACCEPTED
                false -> GdprStatus.REJECTED
            }
        }

    /**
     * Vendors whose consent bit applyConsent always turns on, whatever the purpose bits.
     */
    private lateinit var requiredVendorIds: Set<Int>

    /**
     * -1 marks that no vendor list is loaded; this is the version written by buildState.
     */
    private var vendorListVersion: Int = -1

    /**
     * Snapshot taken at the end of initialize and compared by hasChanges.
     */
    private var lastState: GdprConsentStateInfo? = null

    override fun initialize(
        vendorListData: VendorList,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: GdprConsentStateInfo,
        applyDefaults: Boolean
    ) {
        VendorListUtils.purposeCount(vendorListData.purposes).also { purposesCount ->
            // Purposes
            gdprConsentStateInfo.vendorListStateInfo.also {
                // Saved bit sets are assigned directly, so later setBit calls change the objects
                // held by gdprConsentStateInfo; otherwise empty sets sized to the purpose count
                // are created.
                purposesConsent = it?.purposes ?: EasyBitSet(purposesCount)
                legIntPurposesConsent = it?.legIntPurposes ?: EasyBitSet(purposesCount)
            }
            // Vendors
            this.vendorListData = vendorListData
            this.vendorListVersion = vendorListData.version
            this.vendorList = vendorListData.vendors

            VendorListUtils.vendorCount(vendorListData.vendors).also { vendorCount ->
                selectableVendorIds = VendorListUtils.selectableVendorIds(vendorListData.vendors)
                requiredVendorIds = VendorListUtils.requiredVendorIds(vendorListData.vendors)
                // Falls back to an empty set sized by vendorCount when no saved vendor state
                // exists.
                vendorsConsent =
                    gdprConsentStateInfo.vendorListStateInfo?.vendors ?: EasyBitSet(vendorCount)

                selectableLegIntVendorIds = VendorListUtils.selectableLegIntVendorIds(vendorListData.vendors)
                legIntVendorsConsent =
                    gdprConsentStateInfo.vendorListStateInfo?.legIntVendors ?: EasyBitSet(
                        vendorCount
                    )
            }
            // Partners
            this.adsBoolPartnerList = adsBoolPartnerList
            // toMutableMap makes a copy, so partner edits do not alter the saved map; a fresh
            // LinkedHashMap is used when nothing was saved.
            adsBoolPartnersConsent = gdprConsentStateInfo.adsPartnerListStateInfo
                ?.boolPartnersConsent
                ?.toMutableMap()
                ?: LinkedHashMap()
            // Default values
            if (applyDefaults) {
                // Legitimate-interest bits must be on before applyConsent runs, because it derives
                // vendor and partner bits from them and from the stored purposes.
                selectableLegIntVendorIds.forEach { legIntVendorsConsent.setBit(it, true) }
                VendorListUtils.legIntPurposeIds().forEach { legIntPurposesConsent.setBit(it, true) }
                applyConsent()
            }
            // Last recorded state
            lastState = buildState().toLatestVersion()

            isInitialized = true
        }
    }

    /**
     * Applies consent for vendors who's purposes were selected
     */
    override fun applyConsent() {
        // Apply consent for vendors who's purposes were selected
        vendorList.forEach { vendor ->
            vendorsConsent.setBit(
                vendor.id,
                vendor.id in selectableVendorIds && vendor.purposes.all { purposesConsent.getBit(it.id) } ||
                        requiredVendorIds.contains(vendor.id)
            )
            // In the vendor bit above, selectable vendors need every declared purpose on, and
            // required vendors are always on; a selectable vendor with no purposes gets true
            // because all on an empty list is true. Here a vendor needs at least one
            // legitimate-interest purpose, all on, e.g. purposes {2, 7} with bit 7 off gives
            // false.
            legIntVendorsConsent.setBit(
                vendor.id,
                vendor.legitimateInterestPurposes.isNotEmpty() &&
                        vendor.legitimateInterestPurposes.all { legIntPurposesConsent.getBit(it.id) }
            )
        }

        // Apply consent for all partners
        val hasAllPurposes = VendorListUtils.purposeIds().all { purposesConsent.getBit(it) }
        // Every partner gets the same value: true only when every purpose bit is on, so a single
        // rejected purpose rejects all partners.
        adsBoolPartnerList.forEach {
            adsBoolPartnersConsent[it.name] = hasAllPurposes
        }
    }

    /**
     * Packages the current sets, partner map and vendorListVersion into one state object.
     */
    override fun buildState(): GdprConsentStateInfo =
        GdprConsentStateInfo(
            vendorListStateInfo = VendorListStateInfo(
                version = vendorListVersion,
                purposes = purposesConsent,
                legIntPurposes = legIntPurposesConsent,
                vendors = vendorsConsent,
                legIntVendors = legIntVendorsConsent
            ),
            adsPartnerListStateInfo = AdsPartnerListStateInfo(
                boolPartnersConsent = adsBoolPartnersConsent
            )
        )

    /**
     * False before initialize or after clear; otherwise compares the snapshot with a fresh build
     * using the state class's equality.
     */
    override fun hasChanges() =
        isInitialized && lastState != buildState()

    /**
     * Assigns empty values instead of leaving fields unassigned, so the lateinit fields stay
     * readable after clear.
     */
    override fun clear() {
        isInitialized = false
        lastState = null
        purposesConsent = EasyBitSet()
        legIntPurposesConsent = EasyBitSet()
        selectableVendorIds = emptySet()
        vendorsConsent = EasyBitSet()
        selectableLegIntVendorIds = emptySet()
        legIntVendorsConsent = EasyBitSet()
        adsBoolPartnerList = emptyList()
        adsBoolPartnersConsent = mutableMapOf()
        vendorListVersion = -1
        vendorListData = null
        vendorList = emptyList()
    }

}
