/*
 * Snapshot of vendor-list consent: the list version plus four bit sets for purposes, vendors and
 * their legitimate-interest variants.
 */
package consent.vendorlist

import consent.util.EasyBitSet

internal data class VendorListStateInfo(
    val version: Int,
    val purposes: EasyBitSet,
    val legIntPurposes: EasyBitSet,
    val vendors: EasyBitSet,
    val legIntVendors: EasyBitSet
) {
    /**
     * Returns a new instance whose four bit sets come from each set's own copy(). The version is
     * kept as it is.
     */
    fun refresh(): VendorListStateInfo {
        return copy(
            version = this.version,
            purposes = this.purposes.copy(),
            legIntPurposes = this.legIntPurposes.copy(),
            vendors = this.vendors.copy(),
            legIntVendors = this.legIntVendors.copy()
        )
    }
}
