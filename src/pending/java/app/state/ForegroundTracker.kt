package app.state

import nl.r_2

internal interface ForegroundTracker {

    /**
     * Emits AppState values, BACKGROUND or FOREGROUND. By default this is the raw change stream.
     */
    fun asObservable(respectToForegroundStatus: Boolean = false): r_2<Int>
    val isForeground: Boolean
}
