/*
 * Matches RecyclerView items by id, and treats contents as equal only when contentHashes holds a
 * hash for the old id that equals the new item's hashCode.
 */
package com.lorrafen.consent.state2

import androidx.recyclerview.widget.DiffUtil

class ConsentItemDiffCallback : DiffUtil.ItemCallback<AdapterItem>() {

    var contentHashes: Map<Int, Int> = emptyMap()

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        val oldHash = contentHashes[oldItem.id]
        val newHash = newItem.hashCode()

        return oldHash != null && oldHash == newHash
    }

}
