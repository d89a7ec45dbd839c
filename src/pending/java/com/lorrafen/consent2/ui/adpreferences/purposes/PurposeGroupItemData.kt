/*
 * Row model for a stack of purposes that can be expanded to show its child purpose rows. Its
 * identity comes from viewType and the stack id. Equality and hashing cover every constructor
 * field, including the mutable expansion and selection flags.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

internal class PurposeGroupItemData(
    override var isExpanded: Boolean,
    var isSelected: Boolean?,
    val id: Int,
    val title: String,
    val purposes: List<PurposeItemData>
) : AdPrefsItem(4), Expandable {
    /**
     * Survives internal data updates.
     */
    override val itemId: Int = Objects.hashCode(viewType, id)

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is PurposeGroupItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (isSelected != other.isSelected) return false
        if (id != other.id) return false
        if (title != other.title) return false
        // Child rows are compared as lists, so the group differs when any child's flags, or the
        // order of children, differ.
        if (purposes != other.purposes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        // A null selection hashes as 0, the same contribution as false would make here through
        // Boolean.hashCode only if that were 0, so the two are told apart only by equals.
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + title.hashCode()
        result = 31 * result + purposes.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurposeGroupItemData(" +
                "isExpanded=$isExpanded, " +
                "isSelected=$isSelected, " +
                "id=$id, " +
                "title=$title, " +
                "purposes=$purposes" +
                ")"
    }

}
