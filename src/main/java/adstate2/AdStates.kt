/*
 * Names the integer ad states: labelOf maps 0 to 4 to IDLE through CLOSED, anything else to a
 * fallback.
 */
package adstate2

@Retention(AnnotationRetention.SOURCE)
annotation class AdStates {

    companion object {

        fun labelOf(state: Int): String = when (state) {
            0 -> "IDLE"
            1 -> "CACHED"
            2 -> "SHOWN"
            3 -> "CLICKED"
            4 -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
