package com.lorrafen.ads.controller.openad

import androidx.annotation.IntDef

/**
 * Numeric order matters: OpenAdImpl.transition compares states with <, so renumbering or inserting
 * values changes which transitions it accepts.
 */
@IntDef(
    OpenAdState.IDLE,
    OpenAdState.EXPIRED,
    OpenAdState.SHOW_REQUESTED,
    OpenAdState.PLAYING,
    OpenAdState.PLAYBACK_ERROR,
    OpenAdState.CLICKED,
    OpenAdState.CLOSED,
    OpenAdState.DESTROYED
)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class OpenAdState {

    companion object StateNameFormatter {

        /**
         * Initial state, before any activity.
         */
        const val IDLE: Int = 0

        /**
         * Notification that ad. can be outdated.
         */
        const val EXPIRED: Int = 1

        /**
         * User requested ad. show,
         * awaiting ready state.
         */
        const val SHOW_REQUESTED: Int = 2

        /**
         * Ready, playback has started.
         */
        const val PLAYING: Int = 3

        /**
         * Playback error has occurred,
         * the ad cannot be used any more.
         */
        const val PLAYBACK_ERROR: Int = 4

        /**
         * Ad has been clicked.
         */
        const val CLICKED: Int = 5

        /**
         * User closed ad. after playback.
         * Ad. instance is outdated now.
         */
        const val CLOSED: Int = 6

        /**
         * Manually unloaded ad., cleanup.
         */
        const val DESTROYED: Int = 7

        /**
         * Unknown ids return a placeholder instead of throwing, so state logging cannot fail.
         */
        fun toName(@OpenAdState id: Int): String = when (id) {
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
