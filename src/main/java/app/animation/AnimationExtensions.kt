package app.animation

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.FragmentTransaction

/**
 * Setup animation listener adapter and notify on Animation onAnimationStart event
 * [onStart] callback triggered when animation start
 */
internal fun Animation.setOnAnimationStart(onStart: () -> Unit) = apply {
    // An Animation has one listener, so this replaces any set before. Chaining it with
    // setOnAnimationEnd keeps only the last.
    setAnimationListener(object : AnimationListenerAdapter() {
        override fun onAnimationStart(animation: Animation?) {
            onStart.invoke()
        }
    })
}

internal fun Animation.startAnimation(view: View) = view.startAnimation(this)

internal fun Animation.setOnAnimationEnd(onEnd: () -> Unit) = apply {
    // The same single-listener rule applies as in setOnAnimationStart.
    setAnimationListener(object : AnimationListenerAdapter() {
        override fun onAnimationEnd(animation: Animation?) {
            onEnd.invoke()
        }
    })
}

/**
 * Apply fragment transaction animation
 * [animationsHelper] Consent animations helper class
 * [animation] selected animation mode
 */
internal fun FragmentTransaction.setTransactionAnimation(
    animationsHelper: ConsentAnimator,
    animation: AnimationMode
) = apply { animationsHelper.applyAnimation(animation, this) }
