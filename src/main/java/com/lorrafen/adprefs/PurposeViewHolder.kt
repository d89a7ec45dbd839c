/*
 * Binds one purpose row: the title, description, consent checkbox and legitimate-interest toggle
 * come from the item, and each control sends its click to the view model with that item. The
 * chevron and the dropdown content are handed to ExpandableViewHolder as its header and details
 * views.
 */
package com.lorrafen.adprefs

import android.view.View
import com.lorrafen.consent.databinding.PurposeItemBinding
import com.lorrafen.consent.state2.ExpandableViewHolder

internal class PurposeViewHolder(
    private val binding: PurposeItemBinding
) : ExpandableViewHolder<PurposeItemData, PurposesViewModel>(binding.root) {

    override val headerView: View
        get() = binding.chevron

    override val detailsView: View
        get() = binding.dropdownContent

    fun bindItem(item: PurposeItemData, viewModel: PurposesViewModel) = with(binding) {
        // Listeners are replaced on every bind, so a click always reports the item most recently
        // bound to this row, not one from a recycled position.
        super.bindExpandable(item, viewModel)
        val purposeData = item.purposeData
        title.text = purposeData.name
        description.text = purposeData.description
        checkbox.isChecked = item.isSelected
        checkbox.setOnClickListener { viewModel.onItemSelected(item) }
        toggle.isChecked = item.legIntSelected
        toggle.setOnClickListener { viewModel.onItemToggled(item) }
        info.setOnClickListener { viewModel.openPurposeDetails(item.purposeData) }
        itemView.setOnClickListener { viewModel.onItemExpandToggled(item) }
    }
}
