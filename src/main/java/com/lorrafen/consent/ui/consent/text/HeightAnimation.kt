package com.lorrafen.consent.ui.consent.text

import android.animation.ValueAnimator
import android.view.View

/**
 * Height the view wants at its current width.
 */
internal fun View.measureHeight(): Int {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return measuredHeight
}

/**
 * Applies each animated height to the view.
 */
internal class HeightUpdateListener(private val view: View, private val animator: ValueAnimator) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams.height = animator.animatedValue as Int
        view.requestLayout()
    }
}
