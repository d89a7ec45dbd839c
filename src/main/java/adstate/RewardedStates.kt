/*
 * Source-retained annotation whose companion names rewarded states 0 to 8; AdStateTracker and
 * StateAwareAd read their input integers in this numbering, and any other value gets a placeholder
 * name.
 */
package adstate

@Retention(AnnotationRetention.SOURCE)
public annotation class RewardedStates {
    public companion object StateNames {
        public fun stateName(state: Int): String =
            when (state) {
                0 -> "IDLE"
                1 -> "EXPIRED"
                2 -> "SHOW_REQUESTED"
                3 -> "PLAYING"
                4 -> "PLAYBACK_ERROR"
                5 -> "CLICKED"
                6 -> "COMPLETED"
                7 -> "CLOSED"
                8 -> "DESTROYED"
                else -> "Not Implemented!"
            }
    }
}
