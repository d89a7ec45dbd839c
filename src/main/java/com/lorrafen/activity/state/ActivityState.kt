/*
 * Defines the integer activity lifecycle states as a source-only IntDef annotation, and nameOf
 * turns a state into a readable name for logs.
 */
package com.lorrafen.activity.state

import androidx.annotation.IntDef

@IntDef(
    ActivityState.CREATED,
    ActivityState.STARTED,
    ActivityState.RESUMED,
    ActivityState.PAUSED,
    ActivityState.STOPPED,
    ActivityState.DESTROYED
)
@Retention(AnnotationRetention.SOURCE)
annotation class ActivityState {

    companion object {
        /**
         * Entering states are numbered from 100 and leaving states from 200.
         */
        internal const val CREATED = 100
        internal const val STARTED = 101
        internal const val RESUMED = 102
        internal const val PAUSED = 200
        internal const val STOPPED = 201
        internal const val DESTROYED = 202

        /**
         * Any value outside the six constants returns "NotImplemented".
         */
        fun nameOf(state: Int): String {
            return when (state) {
                CREATED -> "Created"
                STARTED -> "Started"
                RESUMED -> "Resumed"
                PAUSED -> "Paused"
                STOPPED -> "Stopped"
                DESTROYED -> "Destroyed"
                else -> "NotImplemented"
            }
        }
    }
}
