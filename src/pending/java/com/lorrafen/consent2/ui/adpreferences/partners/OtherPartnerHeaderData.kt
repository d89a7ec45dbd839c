/*
 * A header row opening the non-IAB partner section, holding title and description string resource
 * ids. Unlike IabPartnerHeaderData, its constructor takes titleId first, and equality and hash use
 * both ids in that order.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.annotation.StringRes
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem

class OtherPartnerHeaderData(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) : AdPrefsItem(4) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtherPartnerHeaderData) return false

        if (titleId != other.titleId) return false
        if (descriptionId != other.descriptionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = titleId
        result = 31 * result + descriptionId
        return result
    }

    override fun toString(): String {
        return "OtherPartnerHeaderData(titleId=$titleId, descriptionId=$descriptionId)"
    }
}
