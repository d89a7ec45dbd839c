package app.animation

import android.view.animation.Animation

/**
 * Animation listener whose callbacks do nothing unless overridden.
 */
internal abstract class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
}
