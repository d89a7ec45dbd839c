/*
 * Shows the consent page held by the view model's state by switching between two identical content
 * layouts, so that each new page animates in over the old one. Each state change binds the page
 * into whichever layout is not visible and waits for its layout pass. It then runs an
 * out-animation on the old layout and an in-animation on the new one, and their listeners set the
 * final GONE and VISIBLE states. Button, action, link and back events are forwarded to the view
 * model. Scroll listeners, attached in onStart and removed in onStop, keep the up and down
 * indicators in line with how far each layout can scroll.
 */
package com.lorrafen.consent.request

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent.AnimationRes
import com.lorrafen.consent.BrowserLayouts
import com.lorrafen.consent.ThemeRes
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.consent.ui.setUrlClickListener
import com.lorrafen.consent2.databinding.ConsentContentBinding
import com.lorrafen.consent2.databinding.EbConsentRequestFragmentBinding
import com.lorrafen.extensions.inflateView
import com.lorrafen.extensions.viewBinding

internal class ConsentRequestFragment2(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory
) : BaseConsentRequestFragment() {

    /**
     * Supplies empty start and repeat callbacks so the two listeners below only need to implement
     * onAnimationEnd.
     */
    abstract class AnimationListenerBase : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    class PrevContentAnimationListener(private val prevContent: ConsentContentBinding) :
        AnimationListenerBase() {

        override fun onAnimationEnd(animation: Animation?) {
            // The outgoing layout is hidden only once its out-animation has finished, so it stays
            // in place while animating.
            prevContent.root.visibility = View.GONE
        }
    }

    class NextContentAnimationListener(private val nextContent: ConsentContentBinding) :
        AnimationListenerBase() {

        override fun onAnimationEnd(animation: Animation?) {
            // The incoming layout becomes VISIBLE only here, and switchContent reads this
            // visibility the next time it decides which layout is current.
            nextContent.root.visibility = View.VISIBLE
        }
    }

    private val binding: EbConsentRequestFragmentBinding by viewBinding(EbConsentRequestFragmentBinding::bind)

    /**
     * viewModelFactoryProducer is called lazily with this fragment the first time viewModel is
     * read, and supplies the factory that creates the view model.
     */
    override val viewModel: ConsentRequestViewModel by viewModels { viewModelFactoryProducer(this) }

    /**
     * One listener instance is shared by both scroll views, and onScrollChanged tells them apart
     * by identity.
     */
    private val scrollChangeListener =
        NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

    override fun onBackPressed() {
        // Back presses are handed to the view model rather than handled here.
        viewModel.onBackClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through a themed wrapper applies the consent theme to this layout whatever the
        // host activity's theme is.
        val themedContext = ContextThemeWrapper(context, ThemeRes.consentTheme)
        return themedContext.inflateView(BrowserLayouts.consentRequestFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setSystemBarsStyle()
        // Both layouts are wired the same way up front, since either one may end up showing a
        // page.
        binding.content.bindContent()
        binding.contentSwitch.bindContent()

        // Each emitted page starts a switch to the other layout.
        viewModel.state.observe(viewLifecycleOwner) { page ->
            binding.content.observePage(page)
        }
    }

    override fun onResume() {
        super.onResume()

        requireActivity().setSystemBarsStyle()
    }

    override fun onStart() {
        super.onStart()

        binding.content.scroll.setOnScrollChangeListener(scrollChangeListener)
        binding.contentSwitch.scroll.setOnScrollChangeListener(scrollChangeListener)
    }

    override fun onStop() {
        binding.content.scroll.stopNestedScroll()
        // The casts pick the NestedScrollView listener overload, because a bare null would be
        // ambiguous with the setter View itself declares.
        binding.content.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        binding.contentSwitch.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    private fun ConsentContentBinding.bindContent() {
        // The button labelled from buttonRes reports an accept click through onRetryClick.
        retryButton.setOnClickListener(::onRetryClick)
        messageText.apply {
            // Saving is disabled so that restored state cannot replace the text that bindPage
            // sets. LinkMovementMethod makes the link spans in the message clickable.
            isSaveEnabled = false
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.onAcceptClick()
    }

    private fun ConsentContentBinding.observePage(page: ConsentPage) {
        // nextContent is chosen before switchContent runs, so it names the layout about to receive
        // the page. switchContent repeats the same choice from the same visibility.
        val nextContent =
            if (binding.content.root.visibility == View.VISIBLE) binding.contentSwitch else binding.content
        binding.switchContent(page)

        // Show the lower scroll indicator when the message does not fit
        nextContent.scroll.doOnNextLayout {
            // This runs after the new text has been laid out, so the heights compare the viewport
            // with the full message. For example, a 400 px scroll view holding a 650 px message
            // shows the down indicator.
            if (it.height < nextContent.messageText.height) {
                nextContent.scrollIndicatorDown.visibility = View.VISIBLE
            }
        }
    }

    private fun onScrollChanged(
        scrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        (if (scrollView === binding.contentSwitch.scroll) binding.contentSwitch else binding.content).apply {
            // canScrollVertically(-1) is true once the view has scrolled below its top, and
            // canScrollVertically(1) while content remains below. At scrollY 0 with overflowing
            // text, only the down arrow shows.
            scrollIndicatorUp.visibility =
                if (scroll.canScrollVertically(-1)) View.VISIBLE else View.GONE
            scrollIndicatorDown.visibility =
                if (scroll.canScrollVertically(1)) View.VISIBLE else View.GONE
        }
    }

    private fun EbConsentRequestFragmentBinding.switchContent(page: ConsentPage) {
        // Check which one is currently visible
        val mainContentVisible = content.root.visibility == View.VISIBLE

        // Get the views to animate
        val nextContent = if (mainContentVisible) contentSwitch else content
        val prevContent = if (mainContentVisible) content else contentSwitch

        // Show nextContent above prevContent
        root.bringChildToFront(nextContent.root)

        // Change state values before the animation starts
        nextContent.root.visibility = View.INVISIBLE
        // The page is bound while the layout is INVISIBLE so it can measure the new text unseen.
        // doOnLayout then waits for that layout pass, or runs at once if no layout is pending.
        nextContent.bindPage(page)

        // Create animations
        nextContent.root.doOnLayout {
            // The listeners apply the end states, so neither layout changes visibility until its
            // animation ends. The old layout then goes GONE and the new one VISIBLE, which swaps
            // which layout is current.
            val prevAnimation = AnimationUtils.loadAnimation(requireContext(), AnimationRes.prevContentOut)
            val nextAnimation = AnimationUtils.loadAnimation(requireContext(), AnimationRes.nextContentIn)
            prevAnimation.setAnimationListener(PrevContentAnimationListener(prevContent))
            nextAnimation.setAnimationListener(NextContentAnimationListener(nextContent))

            // Start animations
            prevContent.root.startAnimation(prevAnimation)
            nextContent.root.startAnimation(nextAnimation)
        }
    }

    private fun ConsentContentBinding.bindPage(page: ConsentPage) {
        titleText.apply {
            visibility = if (page.hasTitle) View.VISIBLE else View.GONE
            // A page without a title gets empty text as well as GONE, so no title from an earlier
            // page lingers in this reused layout.
            text = page.titleRes?.let(::getString).orEmpty()
        }
        retryButton.text = getString(page.buttonRes)
        messageText.apply {
            // getText keeps the styling and link spans of the resource, which getString would
            // drop, and the result is wrapped in a mutable SpannableStringBuilder.
            text = SpannableStringBuilder(getText(page.messageRes))
            setUrlClickListener { url ->
                viewModel.onLinkClick(url)
            }
        }
        actionButton.apply {
            visibility = if (page.hasAction) View.VISIBLE else View.GONE
            text = page.actionRes?.let(::getString).orEmpty()
            // The click listener is attached even when the action is hidden, but a GONE button
            // cannot be clicked.
            setOnClickListener(::onActionClick)
        }
    }

    private fun onActionClick(view: View) {
        // The action button reports a message click to the view model.
        viewModel.onMessageClick()
    }
}
