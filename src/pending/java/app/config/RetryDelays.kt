package app.config

internal object RetryDelays {

    /**
     * Sequence of seconds between next network request attempts when something went wrong.
     */
    val delays: IntArray = intArrayOf(30, 30, 30, 30)
}
