/*
 * Ends a running animator when the watched view leaves its window. It unregisters itself first, so
 * each registration fires only once.
 */
package app.view

import android.animation.ValueAnimator
import android.view.View

internal class DetachAnimationCanceller(
    private val attachedView: View,
    private val animator: ValueAnimator
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        // no-op
    }

    override fun onViewDetachedFromWindow(view: View) {
        attachedView.removeOnAttachStateChangeListener(this)
        if (animator.isRunning) {
            // Ending a running animator, rather than letting it go on, stops its updates after the
            // view is detached.
            animator.end()
        }
    }
}
