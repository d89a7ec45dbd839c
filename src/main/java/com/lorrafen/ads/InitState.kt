/*
 * Defines the Int codes for initialization state, together with the labels used when logging them.
 */
package com.lorrafen.ads

@Retention(AnnotationRetention.SOURCE)
internal annotation class InitState {

    companion object {
        const val NOT_INITIALIZED = 0
        const val DISABLED = 1
        const val INITIALIZED = 2
        const val FAILED = 3

        /**
         * Unknown codes map to a fallback label instead of throwing.
         */
        fun stateName(state: Int) = when (state) {
            NOT_INITIALIZED -> "NOT_INITIALIZED"
            DISABLED -> "INIT_DISABLED"
            INITIALIZED -> "INITIALIZED"
            FAILED -> "INIT_FAILED"
            else -> "Not Implemented!"
        }
    }
}
