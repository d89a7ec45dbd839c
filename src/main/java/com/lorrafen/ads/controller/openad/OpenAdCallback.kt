package com.lorrafen.ads.controller.openad

import androidx.annotation.IntDef

/**
 * Callback codes for observers, coarser than OpenAdState. OpenAdCallbackRelay maps states onto
 * them.
 */
@IntDef(
    OpenAdCallback.IDLE,
    OpenAdCallback.CACHED,
    OpenAdCallback.SHOWN,
    OpenAdCallback.CLICKED,
    OpenAdCallback.CLOSED
)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
internal annotation class OpenAdCallback {

    companion object CallbackNameFormatter {

        /**
         * Shares its value with OpenAdState.IDLE.
         */
        const val IDLE = OpenAdState.IDLE

        /**
         * Some OpenAd was loaded.
         */
        const val CACHED = 1

        /**
         * OpenAd playback event was started.
         */
        const val SHOWN = 2

        /**
         * OpenAd was clicked.
         */
        const val CLICKED = 3

        /**
         * Playback error or OpenAd was closed. We cannot use the previous ad.
         */
        const val CLOSED = 4

        /**
         * Unknown ids return a placeholder instead of throwing, so logging cannot fail.
         */
        fun toName(@OpenAdCallback id: Int): String = when (id) {
            IDLE -> "IDLE"
            CACHED -> "CACHED"
            SHOWN -> "SHOWN"
            CLICKED -> "CLICKED"
            CLOSED -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
