/*
 * Shows the partner list from PartnersViewModel in a vertical RecyclerView and holds the enter
 * transition until list data is drawn. onViewCreated postpones the transition, sends toolbar
 * navigation clicks to the view model, builds the adapter and decoration, then observes
 * iabPartnerList. Each emission replaces the adapter's items. While transitionFinished is false,
 * it also registers a one-shot pre-draw listener that starts the transition and applies the status
 * bar style.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentPartnersFragmentBinding
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDecoration
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.extensions.viewBinding
import ui.setupTitleAutoSize
import util.applyStatusBarStyle

/**
 * Fragment to display the list of IAB partners
 */
internal class PartnersFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : BaseConsentFragment<PartnersViewModel>(R.layout.eb_consent_partners_fragment) {

    override val viewModel: PartnersViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(EbConsentPartnersFragmentBinding::bind)
    private lateinit var listAdapter: PartnersListAdapter

    /**
     * Reset in onViewCreated so a recreated view postpones again. It turns true once the pre-draw
     * listener has run, so later list updates add no further listeners.
     */
    private var transitionFinished = false

    // Debug menu for jumping through the list; not attached by default.
    @Suppress("SameParameterValue")
    private fun setupDebugMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.eb_consent_debug_menu)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.debug_scroll_to_other_partners -> {
                    // Finds the first OtherPartnerData entry among the adapter's current items.
                    val otherIndex = listAdapter.items.indexOfFirst { item -> item is OtherPartnerData }
                    binding.list.scrollToPosition(otherIndex)
                    true
                }
                R.id.debug_scroll_to_top -> {
                    binding.list.scrollToPosition(0)
                    true
                }
                else -> false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        // Held back so the transition animates a list that already shows the first emitted items.
        postponeEnterTransition()
        transitionFinished = false

        with(toolbar) {
            setTitle(R.string.eb_consent_partners_title)
            setNavigationOnClickListener { viewModel.onNavigationClick() }
            setupTitleAutoSize()
        }

        listAdapter = PartnersListAdapter(viewModel)

        list.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Passes PartnerDefaults.defaultIds as the view types the decoration treats as cards.
            addItemDecoration(AdPrefsListDecoration(context = context, cardViewTypes = PartnerDefaults.defaultIds))
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so a destroyed
        // view receives no items.
        viewModel.iabPartnerList.observe(viewLifecycleOwner) {
            listAdapter.setItems(items = it)
            if (!transitionFinished) {
                // Waits for the root's next pre-draw, after the new items are laid out, before
                // starting the transition; the listener removes itself after one call.
                OneShotPreDrawListener.add(root) {
                    startPostponedEnterTransition()
                    requireActivity().applyStatusBarStyle()
                    transitionFinished = true
                }
            }
        }
    }
}
