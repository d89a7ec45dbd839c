/*
 * Defines the two integer app state codes, BACKGROUND and FOREGROUND, and maps each to a log name;
 * any other value gets a fallback text.
 */
package app.state

@Retention(AnnotationRetention.SOURCE)
internal annotation class AppState {

    companion object {

        internal const val BACKGROUND = 100
        internal const val FOREGROUND = 101

        fun stateName(state: Int): String =
                when (state) {
                    BACKGROUND -> "background"
                    FOREGROUND -> "foreground"
                    else -> "Not Implemented!"
                }
    }
}
