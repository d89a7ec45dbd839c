/*
 * Int constants for the interstitial state stream. InterstitialVisibilityTracker reacts to some of
 * them, and InterstitialCallbackRelay maps them onto callback states.
 */
package com.lorrafen.ads.controller.interstitial

/**
 * Interstitial state machine
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class InterstitialStates {

    companion object {
        const val IDLE = 0

        /**
         * EXPIRED and SHOW_REQUESTED have no callback counterpart, so the relay ignores them.
         */
        const val EXPIRED = 1
        const val SHOW_REQUESTED = 2
        const val PLAYING = 3
        const val PLAYBACK_ERROR = 4
        const val CLICKED = 5
        const val CLOSED = 6
        const val DESTROYED = 7

        /**
         * Unknown values map to a fixed fallback label instead of throwing, so logging any Int is
         * safe.
         */
        fun nameOf(state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                EXPIRED -> "EXPIRED"
                SHOW_REQUESTED -> "SHOW_REQUESTED"
                PLAYING -> "PLAYING"
                PLAYBACK_ERROR -> "PLAYBACK_ERROR"
                CLICKED -> "CLICKED"
                CLOSED -> "CLOSED"
                DESTROYED -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
