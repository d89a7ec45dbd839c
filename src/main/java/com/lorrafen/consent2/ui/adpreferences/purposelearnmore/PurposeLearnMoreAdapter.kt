/*
 * Shows a list of AdapterItem rows as either headers or body text, and replaces the whole list at
 * once. getItemViewType passes each item's type to onCreateViewHolder, which picks the matching
 * holder. onBindViewHolder then casts the item to the data class that holder expects.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.HeaderItemBinding
import com.lorrafen.consent2.databinding.TextItemBinding
import com.lorrafen.consent.state2.AdapterItem

internal class PurposeLearnMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AdapterItem> = emptyList()
        set(value) {
            field = value
            // Redraws every row because the new list is not compared against the old one.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on type 0 holding PurposeLearnMoreHeaderData and type 1 holding
        // PurposeLearnMoreTextData, and any other holder throws NotImplementedError.
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position] as PurposeLearnMoreHeaderData)
            is TextViewHolder -> holder.bind(items[position] as PurposeLearnMoreTextData)
            else -> throw NotImplementedError()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> HeaderViewHolder(HeaderItemBinding.inflate(inflater, parent, false))
            1 -> TextViewHolder(TextItemBinding.inflate(inflater, parent, false))
            else -> throw NotImplementedError()
        }
    }
}
