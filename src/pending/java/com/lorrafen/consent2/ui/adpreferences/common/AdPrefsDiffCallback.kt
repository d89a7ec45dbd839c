/*
 * Item callback for the adapter's differ. Identity is the id, and contents match only when the new
 * item's hash equals the hash recorded for that id; an id with no recorded hash counts as changed.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import androidx.recyclerview.widget.DiffUtil

class AdPrefsDiffCallback : DiffUtil.ItemCallback<AdPrefsItem>() {

    var itemsHashCodes: Map<Int, Int> = mapOf()

    override fun areItemsTheSame(
        oldItem: AdPrefsItem,
        newItem: AdPrefsItem
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: AdPrefsItem,
        newItem: AdPrefsItem
    ): Boolean {
        val oldHashCode = itemsHashCodes[oldItem.id]
        val newHashCode = newItem.hashCode()
        return oldHashCode != null && oldHashCode == newHashCode
    }
}
