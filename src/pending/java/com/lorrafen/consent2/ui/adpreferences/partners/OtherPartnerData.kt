/*
 * One row per non-IAB partner, wrapping its AdsBoolPartnerData with mutable expanded and selected
 * flags. isSelectable is a val that PartnersViewModel sets once from the purpose consents at
 * construction, so later purpose changes made while the screen is alive do not reach it.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import ads.consent.partners.AdsBoolPartnerData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import java.util.Objects

class OtherPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val isSelectable: Boolean,
    val adsPartnerData: AdsBoolPartnerData
) : AdPrefsItem(5), SelectablePartnerData {

    /**
     * Keyed by partner name rather than the whole record, so the value stays fixed while the row's
     * flags are toggled.
     */
    private val hash = Objects.hash(viewType, adsPartnerData.name)
    override fun getViewType2(): Int = hash

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtherPartnerData) return false

        if (isExpanded != other.isExpanded) return false
        if (isSelected != other.isSelected) return false
        if (isSelectable != other.isSelectable) return false
        if (adsPartnerData != other.adsPartnerData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isSelectable) 1 else 0)
        result = 31 * result + adsPartnerData.hashCode()
        return result
    }

    override fun toString(): String {
        return "OtherPartnerData(isExpanded=$isExpanded, isSelected=$isSelected, isSelectable=$isSelectable, " +
            "adsPartnerData=$adsPartnerData)"
    }
}
