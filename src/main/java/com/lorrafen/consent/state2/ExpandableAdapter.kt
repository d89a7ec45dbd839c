/*
 * Adapter base that diffs submitted rows with AsyncListDiffer and reports each row's type as its
 * view type; once a list commits, the diff callback gets a map of row id to content hash.
 */
package com.lorrafen.consent.state2

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

abstract class ExpandableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemStore = ConsentItemDiffCallback()
    private val differ: AsyncListDiffer<AdapterItem> by lazy {
        AsyncListDiffer(this, itemStore)
    }

    fun getCurrentItems(): List<AdapterItem> {
        return differ.currentList
    }

    fun submitItems(value: List<AdapterItem>) {
        // Copied because AsyncListDiffer ignores a resubmitted identical list instance.
        val list = ArrayList(value)
        differ.submitList(list) { updateStore(value) }
    }

    private fun updateStore(value: List<AdapterItem>) {
        val map = value.associateTo(mutableMapOf()) { it.id to it.hashCode() }
        itemStore.contentHashes = map
    }

    override fun getItemCount(): Int = getCurrentItems().size

    override fun getItemViewType(position: Int): Int = getCurrentItems()[position].type
}
