package com.lorrafen.ads.controller.rewarded

/**
 * Codes of the rewarded callback stream that RewardedStateRouter emits: IDLE, then 1 cached,
 * 2 shown, 3 clicked, 4 completed and 5 closed.
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class RewardedCallback {

    companion object {
        const val IDLE = 0

        fun format(state: Int): String = when (state) {
            IDLE -> "IDLE"
            1 -> "CACHED"
            2 -> "SHOWN"
            3 -> "CLICKED"
            4 -> "COMPLETED"
            5 -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
