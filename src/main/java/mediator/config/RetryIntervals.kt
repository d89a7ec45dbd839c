package mediator.config

/**
 * Default list of retry intervals in seconds.
 */
internal object RetryIntervals {
    /**
     * Each delay doubles, from 2 s to 64 s: six retries, 126 s in total.
     */
    val intervals: List<Long> = listOf(2, 4, 8, 16, 32, 64)
}
