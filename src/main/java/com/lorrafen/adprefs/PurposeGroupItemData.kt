/*
 * Data for a purpose-group row of view type 4, with its title, a nullable selection and the
 * purposes shown in its nested list.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ExpandableItem
import java.util.Objects

data class PurposeGroupItemData(
    override var isExpanded: Boolean,
    var isSelected: Boolean?,
    private val groupId: Int,
    val title: String,
    val purposes: List<PurposeItemData>
) : AdapterItem(4),
    ExpandableItem {
    /**
     * groupId is private and used only here, so two groups with the same groupId share an id even
     * if their purposes differ.
     */
    override val id: Int = Objects.hash(type, groupId)
}
