package com.lorrafen.ads.control

/**
 * Stateful cursor over retry delays: nextDelay advances it, reset rewinds it.
 */
internal interface RetryDelayProvider {

    var strategy: List<Long>

    /**
     * Returns current delay value.
     * In case of non-empty [strategy] list it returns consequent delay value from the list.
     */
    fun nextDelay(): Long

    /**
     * Resets current delay.
     * In case of non-empty [strategy] this value is set to the first value of the list
     */
    fun reset()
}
