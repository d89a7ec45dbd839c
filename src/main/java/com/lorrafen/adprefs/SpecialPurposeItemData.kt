/*
 * Describes one expandable special purpose row of type 5 in an adapter list. Its id hashes only
 * type and purposeId, so toggling isExpanded leaves it unchanged.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ExpandableItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import java.util.Objects

internal data class SpecialPurposeItemData(
    override var isExpanded: Boolean,
    val purposeId: Int,
    val title: String,
    val description: String,
    val specialPurposeData: PurposeData
) : AdapterItem(type = 5), ExpandableItem {

    // TODO: think if really need to cache hash
    override val id: Int = Objects.hash(type, purposeId)
}
