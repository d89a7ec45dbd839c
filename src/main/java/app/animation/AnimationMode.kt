package app.animation

/**
 * Represent fragments animation type
 */
internal enum class AnimationMode {
    /**
     * DEFAULT leaves the transaction without custom animations.
     */
    SLIDE_FROM_RIGHT, SLIDE_FROM_BOTTOM, FADE, DEFAULT
}
