/*
 * Adapter row of type 3 for one vendor, with mutable expand, selection and isLegIntSelected flags.
 */
package com.lorrafen.consent.partners.ui

import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.Vendor
import java.util.Objects

data class IabPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val isSelectable: Boolean,
    var isLegIntSelected: Boolean,
    val vendorData: Vendor
) : PartnerData, AdapterItem(3) {
    override val id: Int
        get() = cachedHash

    /**
     * Hashed once from type and vendor id, so flipping flags never changes the id.
     */
    private val cachedHash = Objects.hash(type, vendorData.id)
}
