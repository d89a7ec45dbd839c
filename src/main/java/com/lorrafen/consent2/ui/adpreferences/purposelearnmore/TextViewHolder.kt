/*
 * Holds one body-text row of the purpose detail list and shows a text item's string in its text
 * view.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.TextItemBinding

internal class TextViewHolder(
    private val binding: TextItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurposeLearnMoreTextData) {
        binding.textView.text = item.text
    }
}
