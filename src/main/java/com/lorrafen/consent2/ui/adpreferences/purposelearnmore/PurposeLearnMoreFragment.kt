/*
 * Shows the legal description of one purpose as a scrolling list under a toolbar. The PurposeData
 * comes from the arguments that createArguments builds. The view model, made by the injected
 * factory producer, parses that data into rows, and the fragment pushes those rows into the
 * adapter. The toolbar's navigation button leaves closing to the view model.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.R
import com.lorrafen.consent.base.BaseConsentFragment
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreFragmentBinding
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.extensions.viewBinding

internal class PurposeLearnMoreFragment(
    private val viewModelFactoryProducer: (PurposeLearnMoreFragment) -> ViewModelProvider.Factory
) : BaseConsentFragment<PurposeLearnMoreViewModel>(R.layout.eb_consent_purpose_learn_more_fragment) {

    override val viewModel: PurposeLearnMoreViewModel by viewModels {
        // Runs lazily on first access of viewModel, so the producer receives the fragment
        // instance.
        viewModelFactoryProducer(this)
    }

    private val binding by viewBinding(EbConsentPurposeLearnMoreFragmentBinding::bind)

    /**
     * Reads the arguments on every access and throws if they are missing or lack the entry that
     * createArguments stores.
     */
    val purposeData: PurposeData
        get() = requireArguments().getParcelable<PurposeData>(KEY_PURPOSE_DATA)!!

    companion object {
        private const val KEY_PURPOSE_DATA = "KEY_PURPOSE_DATA"

        fun createArguments(purposeData: PurposeData): Bundle = Bundle().apply {
            putParcelable(KEY_PURPOSE_DATA, purposeData)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setSystemBarsStyle(isDark = false, skipOnTablet = true)

        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onClose() }

            val adapter = PurposeLearnMoreAdapter()

            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter

            // Bound to the view lifecycle, so updates stop once the view is destroyed.
            viewModel.items.observe(viewLifecycleOwner) { items ->
                adapter.items = items
            }
        }
    }
}
