/*
 * On each animation frame, sets one view's height to the animator's current value and asks a
 * second view to lay out again.
 */
package app.view

import android.animation.ValueAnimator
import android.view.View

internal class HeightAnimationListener(
    private val animatedView: View,
    private val layoutView: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs an Int-valued animator; a float animator would throw here.
        val value = animator.animatedValue as Int
        animatedView.layoutParams = animatedView.layoutParams.apply { height = value }
        layoutView.requestLayout()
    }
}
