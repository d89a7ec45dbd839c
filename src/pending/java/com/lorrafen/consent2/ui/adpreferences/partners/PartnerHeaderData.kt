/*
 * The select-all checkbox row at the top of the partner list. isSelected is nullable:
 * PartnersViewModel stores null when it cannot settle on one value, toggleHeaderSelection treats
 * null like false, and hashCode maps null to 0.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.annotation.StringRes
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem

class PartnerHeaderData(
    var isSelected: Boolean?,
    @StringRes val checkboxTitleId: Int
) : AdPrefsItem(1) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PartnerHeaderData) return false

        if (isSelected != other.isSelected) return false
        if (checkboxTitleId != other.checkboxTitleId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isSelected?.hashCode() ?: 0
        result = 31 * result + checkboxTitleId
        return result
    }

    override fun toString(): String {
        return "PartnerHeaderData(isSelected=$isSelected, checkboxTitleId=$checkboxTitleId)"
    }
}
