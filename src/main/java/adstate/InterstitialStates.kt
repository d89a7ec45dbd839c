/*
 * Source-retained annotation whose companion turns an interstitial state integer into a log name;
 * values outside 0 to 5 get a placeholder name.
 */
package adstate

@Retention(AnnotationRetention.SOURCE)
public annotation class InterstitialStates {
    public companion object StateNames {
        public fun stateName(state: Int): String =
            when (state) {
                0 -> "IDLE"
                1 -> "CACHED"
                2 -> "SHOWN"
                3 -> "CLICKED"
                4 -> "COMPLETED"
                5 -> "CLOSED"
                else -> "Not Implemented!"
            }
    }
}
