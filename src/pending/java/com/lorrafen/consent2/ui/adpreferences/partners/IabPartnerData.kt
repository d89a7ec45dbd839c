/*
 * One row per IAB vendor, holding the vendor record plus expanded, selected and
 * legitimate-interest flags that PartnersViewModel flips in place. Equality and hashCode cover
 * every flag, so both change whenever a row is toggled, while getViewType2 stays fixed for a
 * vendor.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import consent.vendorlist.VendorData
import java.util.Objects

class IabPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val isSelectable: Boolean,
    var isLegIntSelected: Boolean,
    val vendorData: VendorData
) : AdPrefsItem(3), SelectablePartnerData {

    /**
     * Computed once from viewType and the vendor id, so every row for the same vendor yields the
     * same value whatever its flags.
     */
    private val hash = Objects.hash(viewType, vendorData.id)
    override fun getViewType2(): Int = hash

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IabPartnerData) return false

        if (isExpanded != other.isExpanded) return false
        if (isSelected != other.isSelected) return false
        if (isSelectable != other.isSelectable) return false
        if (isLegIntSelected != other.isLegIntSelected) return false
        if (vendorData != other.vendorData) return false

        return true
    }

    /**
     * A 31-multiplier fold over the four flags and the vendor record, the same fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isSelectable) 1 else 0)
        result = 31 * result + (if (isLegIntSelected) 1 else 0)
        result = 31 * result + vendorData.hashCode()
        return result
    }

    override fun toString(): String {
        return "IabPartnerData(isExpanded=$isExpanded, isSelected=$isSelected, isSelectable=$isSelectable, " +
            "isLegIntSelected=$isLegIntSelected, vendorData=$vendorData)"
    }
}
