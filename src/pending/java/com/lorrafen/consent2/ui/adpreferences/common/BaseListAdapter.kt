/*
 * Adapter base that takes whole lists through items. AsyncListDiffer diffs each list, and the
 * adapter's count and view types follow the differ's current list.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val diffCallback = AdPrefsDiffCallback()
    private val differ by lazy { AsyncListDiffer(this, diffCallback) }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].viewType
    }

    var items: List<AdPrefsItem>
        set(value) {
            val list = value.toList()
            differ.submitList(list) {
                // The hashes are recorded once the list is committed, so the next submission
                // compares each new item's hash with the one stored for its id.
                diffCallback.itemsHashCodes = value.associate { item -> item.id to item.hashCode() }
            }
        }
        get() = differ.currentList
}
