/*
 * Row model for one special purpose, with a title and description kept beside the source
 * PurposeData. itemId follows viewType and the id field rather than specialPurposeData.id, so the
 * two must agree for a stable key. The provider sets both from the same vendor list entry.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

internal class SpecialPurposeItemData(
    override var isExpanded: Boolean,
    val id: Int,
    val title: String,
    val description: String,
    val specialPurposeData: PurposeData
) : AdPrefsItem(5), Expandable {
    /**
     * Survives internal data updates.
     */
    override val itemId: Int = Objects.hashCode(viewType, id)

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is SpecialPurposeItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        // Title and description are compared as well as specialPurposeData, so rows built from the
        // same data with different text are unequal.
        if (specialPurposeData != other.specialPurposeData) return false

        return true
    }

    /**
     * Folds each field in with a factor of 31 in the same order as equals; the id is added as a
     * plain Int.
     */
    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + id
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + specialPurposeData.hashCode()
        return result
    }

    override fun toString(): String {
        return "SpecialPurposeItemData(" +
                "isExpanded=$isExpanded, " +
                "id=$id, " +
                "title=$title, " +
                "description=$description, " +
                "specialPurposeData=$specialPurposeData" +
                ")"
    }


}
