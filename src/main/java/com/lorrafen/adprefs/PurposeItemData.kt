/*
 * Data for one purpose row of view type 3; its expansion, selection and legIntSelected flags
 * default to false.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ExpandableItem
import java.util.Objects

data class PurposeItemData(
    override var isExpanded: Boolean = false,
    var isSelected: Boolean = false,
    var legIntSelected: Boolean = false,
    val purposeData: PurposeData
) : AdapterItem(3), ExpandableItem {
    /**
     * It is declared in the body, so it is not part of equals, hashCode or copy. copy recomputes
     * it from purposeData.id, so the id stays the same as the flags change.
     */
    override val id: Int = Objects.hash(type, purposeData.id)
}
