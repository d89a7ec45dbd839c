/*
 * A header row for the IAB vendor section, holding string resource ids for its title and
 * description. Equality and hash compare both ids, and PartnersViewModel passes them by name.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.annotation.StringRes
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem

class IabPartnerHeaderData(
    @StringRes val descriptionId: Int,
    @StringRes val titleId: Int
) : AdPrefsItem(2) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IabPartnerHeaderData) return false

        if (descriptionId != other.descriptionId) return false
        if (titleId != other.titleId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = descriptionId
        result = 31 * result + titleId
        return result
    }

    override fun toString(): String {
        return "IabPartnerHeaderData(descriptionId=$descriptionId, titleId=$titleId)"
    }
}
