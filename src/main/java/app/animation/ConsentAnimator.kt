/*
 * Shows and hides views with fade or slide animations, and picks fragment transaction animations
 * from the type of the fragment being pushed. The show helpers make the view visible when the
 * animation starts, and the hide helpers set it to GONE when the animation ends. On a tablet
 * layout the slide helpers use the bottom-slide resources; otherwise they fade.
 * resolveAnimationMode returns a mode, and applyAnimation turns that mode into custom animations
 * on a FragmentTransaction. DEFAULT leaves the transaction as it was.
 */
package app.animation

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.lorrafen.consent2.R
import com.lorrafen.consent.partners.ui.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.adprefs.AdPrefsFragment as PurposesFragment
import com.lorrafen.browser.BrowserFragment
import com.lorrafen.consent.request.ConsentRequestFragment2 as ConsentAdsFragment
import com.lorrafen.consent.request.ConsentRequestFragment as ConsentEasyFragment
import com.lorrafen.consent.setup.ConsentWebFragment as ConsentEasyOptionsFragment
import com.lorrafen.extensions.isTablet
import kotlin.reflect.KClass

/**
 * Consent mechanics animation logic encapsulator
 */
internal class ConsentAnimator(private val context: Context) {
    /**
     * This is read once, when the instance is built, so each later slide call uses the same choice
     * for the whole life of the instance.
     */
    private val tabletLayout = context.isTablet()

    fun showWithFade(view: View) {
        // Views that are already visible are skipped. Visibility is switched inside the start
        // callback, so the view appears only when the fade actually begins.
        if (view.visibility != View.VISIBLE) {
            view.startAnimation(
                fadeInAnimation()
                    .setOnAnimationStart {
                        view.visibility = View.VISIBLE
                    }
            )
        }
    }

    fun hideWithFade(view: View, onEnd: (() -> Unit)? = null) {
        // A view that is not visible is not animated, and onEnd is not invoked for it, so callers
        // get no callback in that case.
        if (view.visibility == View.VISIBLE) {
            fadeOutAnimation()
                .setOnAnimationEnd {
                    view.visibility = View.GONE
                    onEnd?.invoke()
                }
                .startAnimation(view)
        }
    }

    /**
     * Resolve animation mode based on prev instance from backstack and next fragment
     * [nextFragment] fragment to push to the backstack
     * [previousFragment] fragment instance from backstack
     */
    fun resolveAnimationMode(
        previousFragment: KClass<out Fragment>?,
        nextFragment: KClass<out Fragment>
    ): AnimationMode {
        // With nothing on the backstack, the first fragment gets no animation, whatever type it
        // is.
        previousFragment ?: return AnimationMode.DEFAULT

        // The match compares KClass values by equality, so a subclass of a listed fragment does
        // not match and falls to DEFAULT.
        return when (nextFragment) {
            ConsentEasyOptionsFragment::class, PurposeLearnMoreFragment::class,
            BrowserFragment::class, PartnersFragment::class ->
                AnimationMode.SLIDE_FROM_RIGHT
            PurposesFragment::class -> AnimationMode.SLIDE_FROM_BOTTOM
            ConsentAdsFragment::class, ConsentEasyFragment::class ->
                AnimationMode.FADE
            else -> AnimationMode.DEFAULT
        }
    }

    fun slideOutView(view: View) {
        if (view.visibility == View.VISIBLE) {
            slideOutAnimation()
                .setOnAnimationEnd {
                    view.visibility = View.GONE
                }
                .startAnimation(view)
        }
    }

    fun slideInView(view: View) {
        if (view.visibility != View.VISIBLE) {
            slideInAnimation()
                .setOnAnimationStart {
                    view.visibility = View.VISIBLE
                }
                .startAnimation(view)
        }
    }

    /**
     * Function applies animation to fragment transaction
     * [animationMode] selected animation mode
     */
    fun applyAnimation(
        animationMode: AnimationMode,
        transaction: FragmentTransaction
    ): FragmentTransaction = transaction.apply {
        when (animationMode) {
            // The arguments are enter, exit, popEnter and popExit, in that order.
            AnimationMode.SLIDE_FROM_RIGHT -> setCustomAnimations(
                R.anim.eb_consent_slide_right_enter,
                R.anim.eb_consent_slide_right_exit,
                R.anim.eb_consent_slide_right_pop_enter,
                R.anim.eb_consent_slide_right_pop_exit
            )
            AnimationMode.FADE -> setCustomAnimations(
                R.anim.eb_consent_fade_enter,
                R.anim.eb_consent_fade_out,
                R.anim.eb_consent_fade_enter,
                R.anim.eb_consent_fade_out
            )
            // The same resource serves as both the exit and the popEnter animation here.
            AnimationMode.SLIDE_FROM_BOTTOM -> {
                setCustomAnimations(
                    R.anim.eb_consent_slide_in_bottom,
                    R.anim.eb_consent_slide_out_bottom_pop,
                    R.anim.eb_consent_slide_out_bottom_pop,
                    R.anim.eb_consent_slide_out_bottom
                )
            }
            // No custom animations are set, so any that were set earlier on this transaction stay
            // in place.
            AnimationMode.DEFAULT -> Unit
        }
    }

    private fun fadeInAnimation() =
        AnimationUtils.loadAnimation(context, R.anim.eb_consent_fade_in)

    private fun fadeOutAnimation() =
        AnimationUtils.loadAnimation(context, R.anim.eb_consent_fade_out)

    /**
     * For example, a tablet slides the view down, while a phone only fades it out.
     */
    private fun slideOutAnimation() =
        AnimationUtils.loadAnimation(
            context,
            if (tabletLayout) R.anim.eb_consent_slide_out_bottom else R.anim.eb_consent_fade_out
        )

    private fun slideInAnimation() =
        AnimationUtils.loadAnimation(
            context,
            if (tabletLayout) R.anim.eb_consent_slide_in_bottom else R.anim.eb_consent_fade_in
        )
}
