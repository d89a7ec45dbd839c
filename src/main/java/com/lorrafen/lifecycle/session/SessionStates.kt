/*
 * Defines four int session state codes, 101 to 104, and a name lookup used by Session.toString.
 * Any other code maps to a fallback name. The annotation has SOURCE retention, so it is not kept
 * after compilation.
 */
package com.lorrafen.lifecycle.session

internal const val STATE_RESUMED = 101
internal const val STATE_MAY_STOP = 102
internal const val STATE_MERGED = 103
internal const val STATE_STOPPED = 104

/**
 * Session internal state representation
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class SessionStates {

    companion object STATE_NAMES {
        fun getStateName(state: Int): String {
            return when (state) {
                STATE_RESUMED -> "Started"
                STATE_MAY_STOP -> "May_stop"
                STATE_MERGED -> "Merged"
                STATE_STOPPED -> "Stopped"
                else -> "Not Implemented!"
            }
        }
    }
}
