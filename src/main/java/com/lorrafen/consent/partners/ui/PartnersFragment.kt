/*
 * Shows the partner consent list. The screen observes the view model's rows and hands them to a
 * RecyclerView adapter that calls back into the same view model, and the toolbar's navigation
 * button asks the view model to close. The enter transition is held back until the first list has
 * been submitted and the root is about to draw, so the screen appears with its rows already laid
 * out.
 */
package com.lorrafen.consent.partners.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent.BrowserLayouts
import com.lorrafen.consent.BrowserStrings
import com.lorrafen.consent.databinding.EbConsentPartnersFragmentBinding
import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.DividerDecoration
import com.lorrafen.consent.base.BaseConsentFragment
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.extensions.viewBinding

/**
 * IAB Partners list switch screen.
 */
internal class PartnersFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : BaseConsentFragment<PartnersViewModel>(BrowserLayouts.eb_consent_partners_fragment) {

    override val viewModel: PartnersViewModel by viewModels { viewModelFactory }
    private val binding: EbConsentPartnersFragmentBinding by viewBinding(
        EbConsentPartnersFragmentBinding::bind
    )

    private lateinit var listAdapter: PartnersAdapter

    /**
     * Set once the first list has reached pre-draw, so later item updates skip starting the
     * transition and restyling the system bars again.
     */
    private var entered = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for each new view so that a recreated view postpones and later starts its own
        // enter transition.
        entered = false
        postponeEnterTransition()

        with(binding) {
            toolbar.setTitle(BrowserStrings.partners_title)
            toolbar.setNavigationOnClickListener(::onNavigationClick)
            // Setup adapter.
            listAdapter = PartnersAdapter(viewModel)
            recycler.apply {
                adapter = listAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(DividerDecoration(context))
                // Row height changes do not resize the list itself, which lets the RecyclerView
                // skip a full relayout on item updates.
                setHasFixedSize(true)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }

        // Subscribe to updates.
        viewModel.items.observe(viewLifecycleOwner, ::onPartnersChanged)
    }

    private fun onNavigationClick(view: View) {
        viewModel.onCloseClicked()
    }

    private fun onPartnersChanged(items: List<AdapterItem>) {
        listAdapter.submitItems(items)
        if (!entered) {
            // Waiting for pre-draw lets the submitted rows lay out before the transition postponed
            // in onViewCreated starts.
            binding.root.doOnPreDraw {
                startPostponedEnterTransition()
                requireActivity().setSystemBarsStyle(isDark = true)
                entered = true
            }
        }
    }
}
