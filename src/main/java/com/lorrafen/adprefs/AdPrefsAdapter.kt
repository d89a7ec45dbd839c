/*
 * Turns the consent screen's list of adapter items into rows. onCreateViewHolder maps each numeric
 * view type to a binding and a holder. onBindViewHolder casts the item at the position to the
 * matching data class and hands it, with the shared PurposesViewModel, to that holder. Holders
 * keep only their binding, and every tap on a checkbox, row or link goes to the view model.
 * Purpose, group and special-purpose rows share one expandable layout, so each sets the visibility
 * of the parts it uses.
 */
package com.lorrafen.adprefs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.ExpandableItemBinding
import com.lorrafen.consent2.databinding.FeatureItemBinding
import com.lorrafen.consent2.databinding.LabelItemBinding
import com.lorrafen.consent2.databinding.ResetItemBinding
import com.lorrafen.consent2.databinding.SelectAllItemBinding
import com.lorrafen.consent2.databinding.SpacerItemBinding
import com.lorrafen.consent.state2.DividerDecoration
import com.lorrafen.consent.state2.ExpandableAdapter
import com.lorrafen.consent.state2.ExpandableViewHolder

/**
 * The one view model reaches every holder through bind, so it handles all taps in this list,
 * including those in a group's nested purpose list.
 */
internal class AdPrefsAdapter(private val viewModel: PurposesViewModel) :
    ExpandableAdapter() {

    /**
     * The codes match the numbers the item classes here pass to AdapterItem: 1 header, 2 label, 3
     * purpose, 4 group, 6 feature and 7 reset. Any code outside 0 to 7 throws NotImplementedError.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                // Each binding is inflated without attaching to the parent, because RecyclerView
                // attaches item views itself.
                val spacerBinding = SpacerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpacerViewHolder(spacerBinding)
            }
            1 -> {
                val headerBinding = SelectAllItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(headerBinding)
            }
            2 -> {
                val labelBinding = LabelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LabelViewHolder(labelBinding)
            }
            3 -> {
                // Types 3, 4 and 5 inflate the same ExpandableItemBinding, so each holder must set
                // the visibility of the checkbox, the nested list and the description for its own
                // row.
                val purposeBinding = ExpandableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeViewHolder(purposeBinding)
            }
            4 -> {
                val purposeGroupBinding = ExpandableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeGroupViewHolder(purposeGroupBinding)
            }
            5 -> {
                val vendorBinding = ExpandableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VendorViewHolder(vendorBinding)
            }
            6 -> {
                val featureBinding = FeatureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FeatureViewHolder(featureBinding)
            }
            7 -> {
                val resetBinding = ResetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ResetViewHolder(resetBinding)
            }
            else -> throw NotImplementedError()
        }

    /**
     * Type 0 has no case because a spacer has nothing to bind. The item at the position must be
     * the class for the holder's type, or the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> (holder as HeaderViewHolder).bind(
                getCurrentItems()[position] as AdPrefsHeaderData,
                viewModel
            )
            2 -> (holder as LabelViewHolder).bind(getCurrentItems()[position] as AdPrefsLabelData)
            3 -> (holder as PurposeViewHolder).bind(
                getCurrentItems()[position] as PurposeItemData,
                viewModel
            )
            4 -> (holder as PurposeGroupViewHolder).bind(
                getCurrentItems()[position] as PurposeGroupItemData,
                viewModel
            )
            5 -> (holder as VendorViewHolder).bind(
                getCurrentItems()[position] as SpecialPurposeItemData,
                viewModel
            )
            6 -> (holder as FeatureViewHolder).bind(
                getCurrentItems()[position] as FeatureItemData,
                viewModel
            )
            // The reset row reads no item; it needs only the view model for its click.
            7 -> (holder as ResetViewHolder).bind(viewModel)
        }
    }

    class HeaderViewHolder(private val binding: SelectAllItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        internal fun bind(headerData: AdPrefsHeaderData, viewModel: PurposesViewModel): Unit = with(binding) {
            tvSelectAll.setText(R.string.select_all)
            checkbox.apply {
                state = headerData.isSelected
                // The listener is replaced on each bind, so a recycled holder reports the header
                // it now shows rather than an earlier one.
                setOnClickListener {
                    viewModel.onHeaderToggled(headerData)
                }
            }
        }

    }

    class LabelViewHolder(private val binding: LabelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AdPrefsLabelData) = with(binding) {
            // labelResId is passed to setText as a string resource id, so it must name a string
            // resource or setText throws.
            labelTv.setText(item.labelResId)
        }
    }

    /**
     * Row for one purpose: it shows the name and description, lets the user select the purpose or
     * open its details, and toggles expansion on a tap on the row.
     */
    class PurposeViewHolder(private val binding: ExpandableItemBinding) :
        ExpandableViewHolder<PurposeItemData, PurposesViewModel>(binding.root) {

        /**
         * headerView and detailsView give ExpandableViewHolder the chevron and the dropdown
         * content to work with.
         */
        override val headerView: View
            get() = binding.chevron

        override val detailsView: View
            get() = binding.dropdownContent

        fun bind(item: PurposeItemData, viewModel: PurposesViewModel) = with(binding) {
            titleTv.text = item.purposeData.name

            description.apply {
                text = item.purposeData.description
            }
            descriptionLearnMore.setOnClickListener {
                viewModel.openPurposeDetails(item.purposeData)
            }

            // In the shared layout the nested list belongs to group rows, so a single purpose
            // hides it.
            purposesList.isVisible = false

            checkbox.apply {
                isVisible = true
                state = item.isSelected
                setOnClickListener {
                    viewModel.onItemSelected(item)
                }
            }

            // A tap on the row toggles expansion. The checkbox has its own listener, so a tap on
            // it selects the purpose instead.
            itemView.setOnClickListener {
                viewModel.onSectionExpandToggled(item)
            }

            // Hands the item and the view model to ExpandableViewHolder after the row's own views
            // and listeners are set.
            super.bindExpandable(item, viewModel)
        }

    }

    /**
     * Row for a group of purposes: its checkbox calls onPurposeGroupToggled for the whole group,
     * and when expanded it shows the group's purposes in a nested list instead of a description.
     */
    class PurposeGroupViewHolder(private val binding: ExpandableItemBinding) :
        ExpandableViewHolder<PurposeGroupItemData, PurposesViewModel>(binding.root) {

        override val headerView: View
            get() = binding.chevron

        override val detailsView: View
            get() = binding.dropdownContent

        fun bind(
            item: PurposeGroupItemData,
            viewModel: PurposesViewModel
        ) = with(binding) {
            titleTv.text = item.title

            checkbox.apply {
                isVisible = true
                // A group's isSelected is nullable and is passed to the checkbox as it is.
                state = item.isSelected
                setOnClickListener {
                    viewModel.onPurposeGroupToggled(item)
                }
            }

            // The nested list is filled only while the group is expanded, so a collapsed group
            // creates no inner adapter.
            if (item.isExpanded) bindPurposes(item, viewModel)

            itemView.setOnClickListener {
                viewModel.onSectionExpandToggled(item)
            }

            super.bindExpandable(item, viewModel)
        }

        // The nested list is set up once; later binds only resubmit the purposes
        private fun bindPurposes(
            item: PurposeGroupItemData,
            viewModel: PurposesViewModel
        ): Unit = with(binding) {
            // A group has no description or learn-more link of its own, so both are hidden and the
            // list takes their place.
            description.isVisible = false
            descriptionLearnMore.isVisible = false
            purposesList.apply {
                // The adapter belongs to the view, not to a group, so a holder recycled for
                // another group keeps it and gets that group's purposes through updatePurposes.
                val adapterNotExists = adapter == null
                isVisible = true
                if (adapterNotExists) {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = PurposeListAdapter(item.purposes, viewModel)
                    // The divider is added only on first setup because addItemDecoration adds
                    // another decoration on every call. Change animations are turned off so a
                    // changed purpose row is redrawn in place without the default cross-fade. The
                    // cast relies on the list's animator being a SimpleItemAnimator, which
                    // RecyclerView's default is.
                    addItemDecoration(DividerDecoration(context, false))
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                } else {
                    (adapter as PurposeListAdapter).updatePurposes(item.purposes)
                }
            }
        }
    }

    /**
     * Row for a special purpose: it has no selection, so the checkbox and nested list are hidden,
     * and only expansion and the learn-more link respond to taps.
     */
    class VendorViewHolder(private val binding: ExpandableItemBinding) :
        ExpandableViewHolder<SpecialPurposeItemData, PurposesViewModel>(binding.root) {

        override val headerView: View
            get() = binding.chevron

        override val detailsView: View
            get() = binding.dropdownContent

        fun bind(
            item: SpecialPurposeItemData,
            viewModel: PurposesViewModel
        ) = with(binding) {
            titleTv.text = item.title

            description.apply {
                text = item.description
            }
            descriptionLearnMore.setOnClickListener {
                // Details open with specialPurposeData, while the title and description come from
                // the item itself.
                viewModel.openPurposeDetails(item.specialPurposeData)
            }

            checkbox.isVisible = false
            purposesList.isVisible = false

            itemView.setOnClickListener {
                viewModel.onSectionExpandToggled(item)
            }

            super.bindExpandable(item, viewModel)
        }
    }

    /**
     * Row for a feature, with its own layout: the name and description come from featureData, and
     * the see-partners action calls openPurposeDetails as the purpose rows do.
     */
    class FeatureViewHolder(private val binding: FeatureItemBinding) :
        ExpandableViewHolder<FeatureItemData, PurposesViewModel>(binding.root){

        override val headerView: View
            get() = binding.chevron

        override val detailsView: View
            get() = binding.dropdownContent

        fun bind(item: FeatureItemData, viewModel: PurposesViewModel) = with(binding) {
            super.bindExpandable(item, viewModel)
            val data = item.featureData
            title.text = data.name
            description.text = data.description
            seePartnersAction.setOnClickListener {
                viewModel.openPurposeDetails(item.featureData)
            }
            // As on the other expandable rows, a tap on the row toggles expansion through the view
            // model.
            itemView.setOnClickListener {
                viewModel.onSectionExpandToggled(item)
            }

            super.bindExpandable(item, viewModel)
        }
    }

    /**
     * Row whose only action, a tap on tvRestorePurchases, calls onPrivacyPolicyClick on the view
     * model.
     */
    class ResetViewHolder(private val binding: ResetItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(viewModel: PurposesViewModel) {
            binding.tvRestorePurchases.setOnClickListener {
                viewModel.onPrivacyPolicyClick()
            }
        }
    }

    /**
     * Holds only the inflated spacer; onBindViewHolder has no case for type 0, so nothing is
     * bound.
     */
    class SpacerViewHolder(binding: SpacerItemBinding) : RecyclerView.ViewHolder(binding.root)

}
