/*
 * Binds a list of purpose items into rows through PurposeViewHolder and passes the view model
 * along so rows can report clicks. Row ids come from the purpose id, so they stay stable across
 * updates.
 */
package com.lorrafen.adprefs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent.databinding.PurposeItemBinding

internal class PurposeListAdapter(
    private var items: List<PurposeItemData>,
    private val viewModel: PurposesViewModel
) : RecyclerView.Adapter<PurposeViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows across data changes by getItemId, so purpose ids
        // must be unique within the list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeViewHolder {
        val binding = PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PurposeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        holder.bindItem(items[position], viewModel)
    }

    override fun getItemId(position: Int): Long {
        return items[position].purposeData.id.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updatePurposes(purposes: List<PurposeItemData>) {
        this.items = purposes
        // Only a change over positions 0 until the new size is sent, with no insert or remove
        // notice.
        notifyItemRangeChanged(0, purposes.size)
    }
}
