/*
 * Row model for one feature. Its itemId depends only on viewType and the feature id, so the row
 * keeps its identity when it is expanded or collapsed. Meanwhile equals and hashCode compare
 * isExpanded and featureData, so such a toggle still counts as a content change.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

internal class FeatureItemData(
    override var isExpanded: Boolean,
    val featureData: PurposeData
) : AdPrefsItem(6), Expandable {
    /**
     * Survives internal data updates.
     */
    override val itemId: Int = Objects.hashCode(viewType, featureData.id)

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is FeatureItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (featureData != other.featureData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + featureData.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeatureItemData(isExpanded=$isExpanded, featureData=$featureData)"
    }


}
