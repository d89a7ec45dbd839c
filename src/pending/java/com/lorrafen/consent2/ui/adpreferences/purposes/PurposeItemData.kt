/*
 * Row model for one purpose, with separate consent and legitimate-interest selection flags. All
 * three flags default to false, so only purposeData must be given. itemId follows viewType and the
 * purpose id, while equals and hashCode also cover the flags.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

internal class PurposeItemData(
    override var isExpanded: Boolean = false,
    var isSelected: Boolean = false,
    var legIntSelected: Boolean = false,
    val purposeData: PurposeData
) : AdPrefsItem(3), Expandable {
    /**
     * Survives internal data updates.
     */
    override val itemId: Int = Objects.hashCode(viewType, purposeData.id)

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is PurposeItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (isSelected != other.isSelected) return false
        if (legIntSelected != other.legIntSelected) return false
        if (purposeData != other.purposeData) return false

        return true
    }

    /**
     * Each Boolean adds 1 or 0 before the next factor of 31; with only isSelected true and a
     * purposeData hash of h, the result is 31 * 31 + h.
     */
    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (legIntSelected) 1 else 0)
        result = 31 * result + purposeData.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurposeItemData(isExpanded=$isExpanded, " +
                "isSelected=$isSelected, " +
                "legIntSelected=$legIntSelected, " +
                "purposeData=$purposeData)"
    }
}
