package com.lorrafen.ads

/**
 * The constants are plain Ints with source retention, so nothing at runtime limits values to 0..3.
 * Consumers need an else branch.
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class InitState {

    companion object {
        const val NOT_INITIALIZED = 0
        const val DISABLED = 1
        const val INITIALIZED = 2
        const val FAILED = 3

        /**
         * Log labels for 1 and 3 differ from the constant names: INIT_DISABLED and INIT_FAILED.
         */
        fun stateName(state: Int) = when (state) {
            0 -> "NOT_INITIALIZED"
            1 -> "INIT_DISABLED"
            2 -> "INITIALIZED"
            3 -> "INIT_FAILED"
            else -> "Not Implemented!"
        }
    }
}
