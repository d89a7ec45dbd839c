/*
 * Holds a vendor list version and four bit sets of selections. snapshot copies each bit set with
 * EasyBitSet.copy, while the plain data-class copy would share the same set instances.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent.ui.EasyBitSet

data class VendorListStateInfo(
    val version: Int,
    val purposes: EasyBitSet,
    val legIntPurposes: EasyBitSet,
    val vendors: EasyBitSet,
    val legIntVendors: EasyBitSet
) {

    fun snapshot() =
        copy(
            version = version,
            purposes = purposes.copy(),
            legIntPurposes = legIntPurposes.copy(),
            vendors = vendors.copy(),
            legIntVendors = legIntVendors.copy()
        )

}
