/*
 * Computes the stored consent state for a vendor list: a version plus bit sets for purposes,
 * legitimate-interest purposes, vendors and legitimate-interest vendors. createEmpty and
 * createFull both go through buildStateInfo, which fills each set with createBitSet. updateState
 * keeps the old purpose bits as they are and rebuilds only the vendor bits for the new list. It
 * decides each vendor from the GDPR status, from whether the vendor existed before, and from the
 * previous selection.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.gdpr.GdprStatus.ACCEPTED
import com.lorrafen.consent.gdpr.GdprStatus.PARTIAL
import com.lorrafen.consent.gdpr.GdprStatus.REJECTED
import com.lorrafen.consent.gdpr.GdprStatus.UNKNOWN
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.ui.EasyBitSet

object VendorListStateCalculator : VendorListStateFactory {

    /**
     * Returns a cleared set sized maxId when isSelected is false. Otherwise it sets each given id,
     * or every id from 1 to maxId when ids is null, so ids are 1-based: maxId=3 with ids=null sets
     * bits 1, 2 and 3. An id above maxId is logged as a warning but is still passed to setBit.
     */
    private fun createBitSet(maxId: Int, isSelected: Boolean, ids: Set<Int>? = null): EasyBitSet =
        if (isSelected) {
            EasyBitSet(maxId).apply {
                ids?.forEach { id ->
                    if (id > maxId) {
                        ConsentLog.instance.logWarning("Can't create EasyBitSet with id=${id} selected, maxId=${maxId}")
                    }
                    setBit(id, isSelected)
                } ?: (1..maxId).forEach { id -> setBit(id, isSelected) }
            }
        } else {
            EasyBitSet(maxId)
        }

    private fun buildStateInfo(
        vendorList: VendorList,
        purposeSelected: Boolean,
        legIntPurposeSelected: Boolean,
        vendorSelected: Boolean,
        legIntVendorSelected: Boolean
    ): VendorListStateInfo {
        // Purpose sets are sized by the list's highest purpose id and vendor sets by its highest
        // vendor id, but the purpose ids come from consentPurposeIds and legIntPurposeIds, not
        // from this list.
        val maxPurposeId = vendorList.purposes.maxPurposeId()
        val maxVendorId = vendorList.vendors.maxVendorId()
        return VendorListStateInfo(
            version = vendorList.version,
            purposes = createBitSet(
                maxId = maxPurposeId,
                isSelected = purposeSelected,
                ids = consentPurposeIds()
            ),
            legIntPurposes = createBitSet(
                maxId = maxPurposeId,
                isSelected = legIntPurposeSelected,
                ids = legIntPurposeIds()
            ),
            vendors = createBitSet(
                maxId = maxVendorId,
                isSelected = true,
                ids = if (vendorSelected) {
                    // The vendor set is always built with isSelected true, so even the empty state
                    // selects the always-consentable vendors; vendorSelected only widens this to
                    // every GVL-consentable id.
                    vendorList.vendors.gvlConsentableVendorIds()
                } else {
                    vendorList.vendors.alwaysConsentableVendorIds()
                }
            ),
            legIntVendors = createBitSet(
                maxId = maxVendorId,
                isSelected = legIntVendorSelected,
                ids = vendorList.vendors.legIntVendorIds()
            )
        )
    }

    /**
     * Starts from cleared vendor sets sized by the new list's highest vendor id. A vendor in none
     * of the three id sets stays cleared, and the purposes in oldInfo carry over unchanged.
     */
    override fun updateState(
        state: GdprStatus,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorList
    ): VendorListStateInfo {
        val (_, oldPurposes, oldLegIntPurposes, oldVendors, oldLegIntVendors) = oldInfo
        // Ids up to the old vendor set's length are treated as present in the old list, and larger
        // ids as newly added.
        val oldVendorsSize = oldVendors.length

        val maxVendorId = newVendorListData.vendors.maxVendorId()
        val alwaysConsentable = newVendorListData.vendors.alwaysConsentableVendorIds()
        val gvlConsentable = newVendorListData.vendors.gvlConsentableVendorIds()
        val legIntVendorIds = newVendorListData.vendors.legIntVendorIds()
        val vendors = createBitSet(
            maxId = maxVendorId,
            isSelected = false
        )
        val legIntVendors = createBitSet(
            maxId = maxVendorId,
            isSelected = false
        )

        newVendorListData.vendors
            .forEach { vendor ->
                val id = vendor.id
                // Always-consentable wins: the bit is set true and the status checks below are
                // skipped, even for REJECTED.
                if (alwaysConsentable.contains(id)) {
                    // If vendor is always consentable -- we set it to true
                    vendors.setBit(id, true)
                } else {
                    if (id <= oldVendorsSize) {
                        // If this ID is supported in old vendor list version as well as in new one
                        // we recompile it's state based on old registered purposes
                        if (gvlConsentable.contains(id)) {
                            // ACCEPTED selects and REJECTED or UNKNOWN clears every
                            // GVL-consentable vendor, whatever the old bits were.
                            val isVendorChecked = when (state) {
                                ACCEPTED -> true
                                REJECTED,
                                UNKNOWN -> false

                                // Under PARTIAL, a known vendor stays selected only if its old bit
                                // was set and every purpose it now declares was selected. For
                                // example, old bit 5 set and purposes 1 and 3 with purpose 3
                                // cleared gives false.
                                PARTIAL -> oldVendors.getBit(id) && vendor.purposes.all { purpose ->
                                    oldPurposes.getBit(purpose.id)
                                }
                            }

                            vendors.setBit(id, isVendorChecked)
                        }


                        if (legIntVendorIds.contains(id)) {
                            val isLegIntVendorChecked = when (state) {
                                ACCEPTED -> true
                                REJECTED,
                                UNKNOWN -> false

                                // Same rule for legitimate interest, using the old
                                // legitimate-interest vendor and purpose bits.
                                PARTIAL -> oldLegIntVendors.getBit(id) && vendor.legitimateInterestPurposes.all { purpose ->
                                    oldLegIntPurposes.getBit(purpose.id)
                                }
                            }
                            legIntVendors.setBit(id, isLegIntVendorChecked)
                        }
                    } else {
                        // If new vendor list added support for new vendor, we try to suggest a good state for it.
                        if (gvlConsentable.contains(id)) {
                            val isVendorChecked = when (state) {
                                ACCEPTED -> true
                                REJECTED,
                                UNKNOWN -> false

                                // A new vendor has no old bit, so under PARTIAL it is selected
                                // only when every purpose it declares was already selected; a
                                // vendor with no purposes gives true, since all on an empty list
                                // is true.
                                PARTIAL -> vendor.purposes.all { purpose ->
                                    oldPurposes.getBit(purpose.id)
                                }
                            }
                            vendors.setBit(id, isVendorChecked)
                        }
                        if (legIntVendorIds.contains(id)) {
                            val isLegIntVendorChecked = when (state) {
                                ACCEPTED -> true
                                REJECTED,
                                UNKNOWN -> false

                                // Legitimate-interest counterpart, checked against the old
                                // legitimate-interest purpose bits.
                                PARTIAL -> vendor.legitimateInterestPurposes.all { purpose ->
                                    oldLegIntPurposes.getBit(purpose.id)
                                }
                            }
                            legIntVendors.setBit(id, isLegIntVendorChecked)
                        }
                    }
                }
            }

        // Purposes are kept as the user selected/rejected them.
        return oldInfo.copy(
            version = newVendorListData.version,
            vendors = vendors,
            legIntVendors = legIntVendors
        )
    }

    /**
     * Creates empty vendorlist state info: only always consentable vendors are selected.
     *
     * @param vendorListData vendor list used to build state info.
     * @return empty vendorlist state info.
     */
    override fun createEmpty(vendorListData: VendorList): VendorListStateInfo =
        buildStateInfo(
            vendorList = vendorListData,
            purposeSelected = false,
            legIntPurposeSelected = false,
            vendorSelected = false,
            legIntVendorSelected = false
        )

    /**
     * Creates full (all allowed) vendorlist state info.
     *
     * @param vendorListData vendor list used to build state info.
     * @return full vendorlist state info.
     */
    override fun createFull(vendorListData: VendorList): VendorListStateInfo =
        buildStateInfo(
            vendorList = vendorListData,
            purposeSelected = true,
            legIntPurposeSelected = true,
            vendorSelected = true,
            legIntVendorSelected = true
        )

}
