package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ExpandableItem
import com.google.android.gms.common.internal.Objects

/**
 * id only feeds uniqueId; isSelected is nullable like the header and goes straight to the
 * checkbox.
 */
data class PurposeGroupItemData(
    override var isExpanded: Boolean,
    var isSelected: Boolean?,
    private val id: Int,
    val title: String,
    val purposes: List<PurposeItemData>
) : AdapterItem(4),
    ExpandableItem {
    override val uniqueId: Int = Objects.b(type, id)
}
