/*
 * Holds one header row of the purpose detail list and copies a header item's text into its text
 * view.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.HeaderItemBinding

internal class HeaderViewHolder(
    private val binding: HeaderItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurposeLearnMoreHeaderData) {
        binding.textView.text = item.text
    }
}
