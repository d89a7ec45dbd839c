/*
 * Integer banner lifecycle states, with an annotation kept only in source. AbstractBanner compares
 * them by number, so IDLE < SHOWING < CLICKED < DESTROYED must hold.
 */
package app.banner

@Retention(AnnotationRetention.SOURCE)
annotation class BannerState {

    companion object StateLabels {

        const val IDLE: Int = 0

        const val SHOWING: Int = 1
        const val CLICKED: Int = 2

        const val DESTROYED: Int = 3

        /**
         * Unknown values get a placeholder label instead of throwing.
         */
        fun label(state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                SHOWING -> "SHOWING"
                CLICKED -> "CLICKED"
                DESTROYED -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
