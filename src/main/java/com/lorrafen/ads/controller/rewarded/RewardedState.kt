/*
 * Integer codes for the rewarded ad lifecycle, with a source-only annotation as their type marker.
 * RewardedImpl compares them with <, so their numeric order matters: IDLE and EXPIRED come before
 * SHOW_REQUESTED, which comes before PLAYING.
 */
package com.lorrafen.ads.controller.rewarded

@Retention(AnnotationRetention.SOURCE)
internal annotation class RewardedState {

    companion object {
        const val IDLE = 0
        const val EXPIRED = 1
        const val SHOW_REQUESTED = 2
        const val PLAYING = 3
        const val PLAYBACK_ERROR = 4
        const val CLICKED = 5
        const val COMPLETED = 6
        const val CLOSED = 7
        const val DESTROYED = 8

        /**
         * Returns the log name for a code; unknown values give "Not Implemented!".
         */
        fun format(event: Int): String {
            return when (event) {
                IDLE -> "IDLE"
                EXPIRED -> "EXPIRED"
                SHOW_REQUESTED -> "SHOW_REQUESTED"
                PLAYING -> "PLAYING"
                CLICKED -> "CLICKED"
                PLAYBACK_ERROR -> "PLAYBACK_ERROR"
                COMPLETED -> "COMPLETED"
                CLOSED -> "CLOSED"
                DESTROYED -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
