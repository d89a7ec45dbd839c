/*
 * Shows the ad-preferences screen: a vertical list of consent items from the view model, plus
 * accept-all and save buttons, and a progress bar driven by view-model LiveData. Every user
 * action, including system and toolbar back presses, goes to the view model. Error events that
 * come back are turned into dialogs. All observers are bound to the view lifecycle, so they are
 * removed when the view is destroyed.
 */
package com.lorrafen.adprefs

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent.BrowserLayouts
import com.lorrafen.consent.BrowserStrings
import com.lorrafen.consent.databinding.AdPrefsFragmentBinding
import com.lorrafen.consent.state2.ConsentChoice
import com.lorrafen.consent.state2.DividerDecoration
import com.lorrafen.consent.base.BaseConsentFragment
import com.lorrafen.consent.ui.ConsentDialog
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.consent2.ui.base.navigation.BackPressListener
import com.lorrafen.extensions.viewBinding

internal class AdPrefsFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory,
) : BaseConsentFragment<PurposesViewModel>(BrowserLayouts.adPrefs), BackPressListener {

    /**
     * Created lazily on first access and scoped to this fragment, using the factory that the
     * constructor's producer builds for this fragment.
     */
    override val viewModel: PurposesViewModel by viewModels { viewModelFactoryProducer(this) }

    private val binding by viewBinding(AdPrefsFragmentBinding::bind)

    /**
     * Assigned in onViewCreated before the items observer that uses it is registered.
     */
    private lateinit var listAdapter: AdPrefsAdapter

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        activity.setSystemBarsStyle(false, true)
        // Toolbar navigation makes the same view-model call as onBackPressed, so both back paths
        // act alike.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackPressed()
        }
        // Setup list
        listAdapter = AdPrefsAdapter(viewModel)
        // Change animations are turned off below, so an item update rebinds in place instead of
        // cross-fading.
        binding.recyclerView.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerDecoration(context, false))
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Accepted opens a save-or-discard dialog. Dismissed opens a non-cancelable dialog whose
        // only button calls onCloseClick, so the user must confirm it. Any other value shows
        // nothing.
        viewModel.errorEvents.observe(viewLifecycleOwner) {
            if (it == ConsentChoice.Accepted) {
                ConsentDialog(requireContext())
                    .setTitle(BrowserStrings.unsavedTitle)
                    .setPositiveButton(BrowserStrings.saveButton) { _, _ -> viewModel.onSaveClick() }
                    .setNegativeButton(BrowserStrings.discardButton) { _, _ -> viewModel.onBackClick() }
                    .show()
            } else if (it == ConsentChoice.Dismissed) {
                ConsentDialog(requireContext())
                    .setCancelable(false)
                    .setMessage(BrowserStrings.resetMessage)
                    .setTitle(BrowserStrings.resetTitle)
                    .setPositiveButton(BrowserStrings.resetButton) { _, _ -> viewModel.onCloseClick() }
                    .show()
            }
        }

        viewModel.itemsLive.observe(viewLifecycleOwner) { items ->
            listAdapter.submitItems(items)
        }
        // Both buttons share one flag, so each is enabled only while loadedLive is true.
        viewModel.loadedLive.observe(viewLifecycleOwner) { isEnabled ->
            binding.buttons.acceptAllButton.isEnabled = isEnabled
            binding.buttons.saveButton.isEnabled = isEnabled
        }
        viewModel.loadingLive.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }
        binding.buttons.acceptAllButton.setOnClickListener { viewModel.onAcceptAllClick() }
        binding.buttons.saveButton.setOnClickListener { viewModel.onSaveAndExitClick() }
    }
}
