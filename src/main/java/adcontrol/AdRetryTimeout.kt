package adcontrol

/**
 * Retry delays of the app banner: nextDelay steps through the list and holds at the last one,
 * reset rewinds to the first.
 */
internal interface AdRetryTimeout {
    var strategy: List<Long>
    fun nextDelay(): Long
    fun reset()
}
