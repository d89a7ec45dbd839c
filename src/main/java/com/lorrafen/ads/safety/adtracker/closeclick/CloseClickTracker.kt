/*
 * Watches taps in the close-button-sized corners of the ad; every tap reported as ignored is
 * logged, but only the first one adds a replacement button. The button lives in closeButton from
 * creation until destroy removes it and then hands over to the base cleanup.
 */
package com.lorrafen.ads.safety.adtracker.closeclick

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrafen.ads.AdDimens
import com.lorrafen.ads.R
import com.lorrafen.ads.safety.adtracker.AdClickTracker
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.adtracker.AreaClickTracker
import com.lorrafen.ads.safety.module.SafetyModule
import com.lorrafen.activity.state.ActivityProvider
import com.explorestack.iab.vast.view.CircleCountdownView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Tracks clicks on the close button area. When a click is ignored, a force close button is added above the ad
 * which finishes the activity.
 */
internal class CloseClickTracker(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityProvider,
    showDurationMillis: Long,
    private val closeClickIgnoredLogger: CloseClickIgnoredLogger
) : AdClickTracker(
    tag = "[CloseClick]",
    activity = activity,
    adWrapFrameLayout = adWrapFrameLayout,
    activityTracker = activityTracker,
    showDurationMillis = showDurationMillis,
    areaClickTracker = AreaClickTracker(
        context = activity,
        includeRegions = AreaClickTracker.createCornerRegions(AdDimens.closeButtonSize)
    )
) {

    /**
     * Non-null from the first ignored tap until destroy, and serves as the guard against adding a
     * second button.
     */
    private var closeButton: View? = null

    override fun onClickIgnored() {
        closeClickIgnoredLogger.logIgnored()
        // Later ignored taps still log but reuse the existing button; if adWrapFrameLayout is
        // null, nothing is added and a later tap tries again.
        if (closeButton == null) {
            adWrapFrameLayout?.addCloseButton()
        }
    }

    override fun destroy() {
        // Clearing the listener drops the bound reference from the button back to this tracker
        // before the view is removed.
        closeButton?.let { button ->
            button.setOnClickListener(null)
            adWrapFrameLayout?.removeView(button)
        }
        closeButton = null
        super.destroy()
    }

    /**
     * Adds close button in [AdWrapFrameLayout].
     */
    private fun ViewGroup.addCloseButton() {
        val btnCloseCancel = CircleCountdownView(context).apply {
            setImage(BitmapFactory.decodeResource(context.resources, R.drawable.ic_close))

            // Width and height equal closeButtonSize, matching the watched corners; Gravity.END
            // with no vertical bits places it at the top-end corner.
            val size: Int = context.resources.getDimensionPixelSize(AdDimens.closeButtonSize)
            layoutParams = FrameLayout.LayoutParams(size, size, Gravity.END)

            val padding: Int = context.resources.getDimensionPixelSize(AdDimens.closeButtonPadding)
            setPadding(padding, padding, padding, padding)
            changePercentage(100f, 0)
            setOnClickListener(::onCloseButtonClicked)
        }
        closeButton = btnCloseCancel
        addView(btnCloseCancel)
        ViewCompat.setOnApplyWindowInsetsListener(btnCloseCancel, ::applyInsets)
        // Asks for a fresh inset pass, since the window may have dispatched insets before this
        // view was added.
        ViewCompat.requestApplyInsets(btnCloseCancel)
    }

    private fun onCloseButtonClicked(v: View) {
        SafetyModule.logConfig("[CloseClick] force close button clicked")
        // If activity is null, the click is only logged.
        activity?.finish()
    }

    private fun applyInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.displayCutout
        // Without a display cutout the margins are left alone; otherwise each safe inset becomes
        // the matching margin, so a 90 px top cutout moves the button 90 px down.
        if (insets != null) {
            val params = v.layoutParams as FrameLayout.LayoutParams
            params.setMargins(insets.safeInsetLeft, insets.safeInsetTop, insets.safeInsetRight, insets.safeInsetBottom)
            v.layoutParams = params
        }
        // Returned unconsumed, so other views still receive the same insets.
        return windowInsets
    }
}
