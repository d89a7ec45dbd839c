/*
 * Shows consent request pages, turning each ConsentPage from the view model's state into the
 * title, header button, message and action views, and sending clicks, link taps and back presses
 * back to the view model. The view model comes from a factory that the injected producer builds
 * for this fragment. While the fragment is started, a scroll listener keeps the up and down
 * indicators and the extra bottom space in step with whether the content can scroll. These are
 * also refreshed after each page bind once layout has finished, and every page change after the
 * first is animated.
 */
package com.lorrafen.consent.request

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent.AnimationRes
import com.lorrafen.consent.BrowserLayouts
import com.lorrafen.consent.ThemeRes
import com.lorrafen.consent2.databinding.EbConsentRequestEasyKitFragmentBinding
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.consent.ui.setUrlClickListener
import com.lorrafen.extensions.inflateView
import com.lorrafen.extensions.viewBinding

internal class ConsentRequestFragment(
    private val viewModelFactoryProducer: (fragment: Fragment) -> ViewModelProvider.Factory
) : BaseConsentRequestFragment() {

    /**
     * Bound through the generated bind function to the view returned by onCreateView.
     */
    private val binding: EbConsentRequestEasyKitFragmentBinding by viewBinding(EbConsentRequestEasyKitFragmentBinding::bind)

    override val viewModel: ConsentRequestViewModel by viewModels(
        factoryProducer = { viewModelFactoryProducer(this) }
    )

    /**
     * Kept as one field so the same instance is attached in onStart and removed in onStop.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        updateScrollIndicators()
    }

    // The first page is shown without a switch animation.
    private var firstBind = true

    override fun onBackPressed() {
        viewModel.onBackClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A themed context wrapper applies the consent request theme to this layout, whatever
        // theme the host activity uses.
        return ContextThemeWrapper(context, ThemeRes.consentRequestTheme).inflateView(BrowserLayouts.ebConsentRequestEasyKitFragment)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume as well as in onViewCreated, so the dark bar style returns when
        // the user comes back to this screen.
        requireActivity().setSystemBarsStyle(isDark = true)
    }

    override fun onStart() {
        super.onStart()
        binding.content.scrollView.setOnScrollChangeListener(scrollListener)
    }

    override fun onStop() {
        // Any nested scroll in progress is stopped before the listener is detached.
        binding.content.scrollView.stopNestedScroll()
        // The cast picks NestedScrollView's overload of setOnScrollChangeListener, because a bare
        // null would be ambiguous with View's own overload.
        binding.content.scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setSystemBarsStyle(isDark = true)

        binding.content.headerButton.setOnClickListener {
            viewModel.onAcceptClick()
        }

        binding.content.message.apply {
            // Saving is turned off so the message is not restored from saved state, since each
            // observed page sets it again.
            isSaveEnabled = false
            // LinkMovementMethod makes the link spans in the message clickable.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Each emitted page replaces all visible content through showPage.
        viewModel.state.observe(viewLifecycleOwner) { page ->
            showPage(page)
        }
    }

    /**
     * Example: content that overflows, viewed at the top, gives canScrollUp false and
     * canScrollDown true, so the up arrow is gone and the down arrow and extra space are visible.
     * Content that fits hides all three.
     */
    private fun updateScrollIndicators() {
        val canScrollUp = binding.content.scrollView.canScrollVertically(-1)
        val canScrollDown = binding.content.scrollView.canScrollVertically(1)

        binding.content.scrollIndicatorUp.visibility =
            if (canScrollUp) View.VISIBLE else View.GONE
        binding.content.scrollIndicatorDown.visibility =
            if (canScrollDown) View.VISIBLE else View.GONE

        binding.content.scrollContentBottomExtraSpace.visibility =
            if (canScrollUp or canScrollDown) View.VISIBLE else View.GONE
    }

    private fun showPage(page: ConsentPage) {
        // A page without a title or action resource shows empty text rather than failing.
        binding.content.title.text = page.titleRes?.let { getString(it) } ?: ""
        binding.content.headerButton.text = getString(page.buttonRes)
        // getText keeps the styled spans from the resource, and SpannableStringBuilder wraps them
        // in a mutable spannable copy.
        binding.content.message.text = SpannableStringBuilder(getText(page.messageRes))
        binding.content.message.setUrlClickListener { url ->
            viewModel.onLinkClick(url)
        }
        // INVISIBLE, not GONE, keeps the button's space in the layout, so pages with and without
        // an action have the same layout.
        binding.content.actionButton.visibility =
            if (page.hasAction) View.VISIBLE else View.INVISIBLE
        binding.content.actionButton.text = page.actionRes?.let { getString(it) } ?: ""
        // The listener is set even when the button is hidden, because an invisible view receives
        // no clicks.
        binding.content.actionButton.setOnClickListener {
            viewModel.onMessageClick()
        }

        // Indicators depend on the content size, so wait for layout if it is pending.
        binding.content.scrollContent.apply {
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself so it runs once, after the first layout that
                        // follows this bind.
                        v.removeOnLayoutChangeListener(this)
                        updateScrollIndicators()
                    }
                })
            } else {
                updateScrollIndicators()
            }
        }

        // The flag flips once per fragment instance, so every later bind animates.
        if (firstBind) {
            firstBind = false
        } else {
            startPageAnimation(page)
        }
    }

    private fun startPageAnimation(page: ConsentPage) {
        // TermsPage and AdsPage use the right switch animation and TermsOptionsPage uses the left
        // one. This when has no else branch, so any new ConsentPage subtype must be added here.
        val animationRes = when (page) {
            is ConsentPage.TermsPage -> AnimationRes.consentPageSwitchRight
            is ConsentPage.AdsPage -> AnimationRes.consentPageSwitchRight
            is ConsentPage.TermsOptionsPage -> AnimationRes.consentPageSwitchLeft
        }
        val animation = AnimationUtils.loadAnimation(requireContext(), animationRes)

        // The same Animation instance drives both the message and the scroll content.
        binding.content.message.startAnimation(animation)
        binding.content.scrollContent.startAnimation(animation)
    }
}
