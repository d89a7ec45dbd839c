/*
 * Renders a partner consent list as a RecyclerView with five row kinds: a select-all header, a
 * section header for IAB partners, IAB vendor rows, a section header for other partners and
 * other-partner rows. onCreateViewHolder picks a holder class from the view type number, and
 * onBindViewHolder picks the bind method from the holder class and casts the item at that position
 * from getCurrentItems(). Holders keep only their view binding and send every tap, link or toggle
 * to the shared PartnersViewModel. Both partner rows are expandable: their bind ends by passing
 * the item to bindExpandable with a chevron header view and a dropdown details view.
 */
package com.lorrafen.consent.partners.ui

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent.R
import com.lorrafen.consent.databinding.EbConsentIabPartnerHeaderBinding
import com.lorrafen.consent.databinding.EbConsentIabPartnerItemBinding
import com.lorrafen.consent.databinding.EbConsentOtherPartnerHeaderBinding
import com.lorrafen.consent.databinding.EbConsentOtherPartnerItemBinding
import com.lorrafen.consent.databinding.EbConsentSelectAllLayoutBinding
import com.lorrafen.consent.state2.ExpandableAdapter
import com.lorrafen.consent.state2.ExpandableViewHolder
import com.lorrafen.consent.ui.text.toBulletList
import com.lorrafen.consent.ui.setUrlClickListener

/**
 * Keeps no list of its own; every bind reads the item list that ExpandableAdapter returns and gets
 * the same view model.
 */
internal class PartnersAdapter(private val viewModel: PartnersViewModel) : ExpandableAdapter() {

    class PartnersHeaderViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentSelectAllLayoutBinding = EbConsentSelectAllLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is set again on every bind because holders are recycled, so the
         * lambda always holds the header for the current position.
         */
        fun bind(header: PartnerHeaderData, viewModel: PartnersViewModel) {
            binding.title.setText(header.checkboxTitleId)
            binding.checkbox.state = header.isSelected

            // The tap only reports the header object; the checkbox shows a new state only when
            // bind runs again with new header data.
            binding.checkbox.setOnClickListener {
                viewModel.onHeaderToggled(header)
            }
        }
    }

    class IabPartnerHeaderViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentIabPartnerHeaderBinding = EbConsentIabPartnerHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: IabPartnerHeaderData, viewModel: PartnersViewModel) = with(binding) {
            with(binding.title) {
                // LinkMovementMethod makes link spans in the text react to taps. getText keeps the
                // resource's spans, and the SpannableStringBuilder copy holds them so
                // setUrlClickListener can send each tapped URL to onLinkClicked.
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.titleId))
                setUrlClickListener {
                    viewModel.onLinkClicked(it)
                }
            }
            with(binding.head) {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.headId))
                setUrlClickListener {
                    viewModel.onLinkClicked(it)
                }
            }
            // with returns its last expression, so this Unit makes bind return Unit and not the
            // result of the inner with block.
            Unit
        }
    }

    class OtherPartnerHeaderViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentOtherPartnerHeaderBinding = EbConsentOtherPartnerHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: OtherPartnerHeaderData, viewModel: PartnersViewModel) {
            binding.title.setText(header.titleId)
            // Only the description can hold links; the title is plain text set from a resource id.
            with(binding.description) {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.descriptionId))
                setUrlClickListener {
                    viewModel.onLinkClicked(it)
                }
            }
        }
    }

    class IabPartnerViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentIabPartnerItemBinding = EbConsentIabPartnerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : ExpandableViewHolder<IabPartnerData, PartnersViewModel>(binding.root) {

        /**
         * Both getters read the binding on each access but always return the same views;
         * bindExpandable uses them as the tap target and the collapsible area.
         */
        override val headerView: View
            get() = binding.chevron
        override val detailsView: View
            get() = binding.dropdownContent

        fun bind(item: IabPartnerData, viewModel: PartnersViewModel) {
            val partner = item.vendorData
            binding.title.text = partner.name

            // Non-selectable vendors get no checkbox at all; GONE also removes the space it would
            // take.
            if (item.isSelectable) {
                binding.checkbox.visibility = View.VISIBLE
                binding.checkbox.isChecked = item.isSelected
                binding.checkbox.setOnClickListener {
                    viewModel.onItemToggled(item)
                }
            } else {
                binding.checkbox.visibility = View.GONE
            }

            // Detail sections are filled only for expanded rows, so collapsed rows skip building
            // the bullet lists.
            if (item.isExpanded) {
                setupExpandedContent(item, viewModel)
            }

            // A tap anywhere on the row toggles expansion. bindExpandable runs last, after all
            // content and listeners are set.
            itemView.setOnClickListener { viewModel.onGroupToggled(item) }
            super.bindExpandable(item, viewModel)
        }

        /**
         * Each of the four sections shows its label and list together, and only when the vendor's
         * list is not empty. For example, a vendor with purposes [a, b] and no features shows a
         * consent purposes heading with two bullets, while both the features label and list are
         * GONE.
         */
        private fun setupExpandedContent(item: IabPartnerData, viewModel: PartnersViewModel) {
            val vendor = item.vendorData

            if (vendor.purposes.isNotEmpty()) {
                // Show consent purposes
                binding.consentPurposesLabel.visibility = View.VISIBLE
                binding.consentPurposes.visibility = View.VISIBLE
                binding.consentPurposes.text = vendor.purposes.toBulletList()
            } else {
                binding.consentPurposesLabel.visibility = View.GONE
                binding.consentPurposes.visibility = View.GONE
            }

            // The legitimate interest block adds a message with the vendor name and a switch. The
            // switch reflects isLegIntSelected and reports to onVendorToggled, not to
            // onItemToggled, which the main checkbox uses.
            if (vendor.legitimateInterestPurposes.isNotEmpty()) {
                // Show legitimate interest purposes list
                binding.legIntPurposesLabel.visibility = View.VISIBLE
                binding.legIntPurposes.visibility = View.VISIBLE
                binding.legIntPurposes.text = vendor.legitimateInterestPurposes.toBulletList()

                // Show legitimate interest message and switch
                binding.legIntPurposesMessage.visibility = View.VISIBLE
                binding.legIntPurposesMessage.text = itemView.context.getString(
                    R.string.eb_consent_ads_pref_iab_legitimate_interest_message,
                    vendor.name
                )

                binding.legIntSwitchLayout.visibility = View.VISIBLE
                binding.legIntSwitch.isChecked = item.isLegIntSelected
                binding.legIntSwitch.setOnClickListener {
                    viewModel.onVendorToggled(item)
                }
            } else {
                // All four legitimate interest views are hidden together, including the switch
                // layout, so no orphan switch remains.
                binding.legIntPurposesLabel.visibility = View.GONE
                binding.legIntPurposesMessage.visibility = View.GONE
                binding.legIntPurposes.visibility = View.GONE
                binding.legIntSwitchLayout.visibility = View.GONE
            }

            if (vendor.specialPurposes.isNotEmpty()) {
                // Show special purposes
                binding.specialPurposesLabel.visibility = View.VISIBLE
                binding.specialPurposes.visibility = View.VISIBLE
                binding.specialPurposes.text = vendor.specialPurposes.toBulletList()
            } else {
                binding.specialPurposesLabel.visibility = View.GONE
                binding.specialPurposes.visibility = View.GONE
            }

            if (vendor.features.isNotEmpty()) {
                // Show features
                binding.featuresLabel.visibility = View.VISIBLE
                binding.features.visibility = View.VISIBLE
                binding.features.text = vendor.features.toBulletList()
            } else {
                binding.featuresLabel.visibility = View.GONE
                binding.features.visibility = View.GONE
            }

            // Passes a localized title with the vendor's policy URL, so the view model gets both
            // what to show and where to go.
            binding.privacyPolicyLink.setOnClickListener {
                viewModel.onVendorUrlRequested(
                    it.context.getString(R.string.eb_consent_privacy_policy),
                    vendor.policyUrl
                )
            }
        }
    }

    /**
     * Unlike IAB rows, the checkbox here is always shown and bound; there is no selectable check.
     */
    class OtherPartnerViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentOtherPartnerItemBinding = EbConsentOtherPartnerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : ExpandableViewHolder<OtherPartnerData, PartnersViewModel>(binding.root) {

        /**
         * These are set once when the holder is built, unlike the getters in IabPartnerViewHolder;
         * both forms return the same binding views.
         */
        override val detailsView: View = binding.dropdownContent
        override val headerView: View = binding.chevron

        fun bind(item: OtherPartnerData, viewModel: PartnersViewModel) {
            val data = item.adsPartnerData
            with(binding.title) {
                text = context.getString(data.titleResId)
            }
            // The title view's context is used only to resolve the string resource; any view in
            // this binding has the same context.
            binding.description.text = binding.title.context.getString(data.descriptionResId)

            binding.checkbox.isChecked = item.isSelected
            binding.checkbox.setOnClickListener {
                viewModel.onItemToggled(item)
            }

            // The privacy link listener is attached only while the row is expanded.
            if (item.isExpanded) {
                binding.privacyPolicyLink.setOnClickListener {
                    viewModel.onVendorUrlRequested(
                        it.context.getString(R.string.eb_consent_privacy_policy),
                        item.adsPartnerData.privacyPolicyUrl
                    )
                }
            }
            itemView.setOnClickListener { viewModel.onGroupToggled(item) }
            super.bindExpandable(item, viewModel)
        }
    }

    /**
     * View type numbers 1 to 5 map to holder classes here; any other value throws
     * NotImplementedError. The item at each position must report the number matching its data
     * class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> PartnersHeaderViewHolder(parent)
        2 -> IabPartnerHeaderViewHolder(parent)
        3 -> IabPartnerViewHolder(parent)
        4 -> OtherPartnerHeaderViewHolder(parent)
        5 -> OtherPartnerViewHolder(parent)
        else -> throw NotImplementedError()
    }

    /**
     * The when has no else branch, so a holder of another class is left unbound. A holder whose
     * item at that position is of another data class fails with a ClassCastException at the cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PartnersHeaderViewHolder -> holder.bind(
                getCurrentItems()[position] as PartnerHeaderData,
                viewModel
            )

            is IabPartnerHeaderViewHolder -> holder.bind(
                getCurrentItems()[position] as IabPartnerHeaderData,
                viewModel
            )

            is IabPartnerViewHolder -> holder.bind(
                getCurrentItems()[position] as IabPartnerData,
                viewModel
            )

            is OtherPartnerHeaderViewHolder -> holder.bind(
                getCurrentItems()[position] as OtherPartnerHeaderData,
                viewModel
            )

            is OtherPartnerViewHolder -> holder.bind(
                getCurrentItems()[position] as OtherPartnerData,
                viewModel
            )
        }
    }
}
