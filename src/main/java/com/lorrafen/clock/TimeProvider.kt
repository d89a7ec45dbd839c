package com.lorrafen.clock

/**
 * Lets callers swap the clock; SystemTimeProvider reads the device clock.
 */
interface TimeProvider {

    /**
     * Get current timestamp
     * milliseconds since 1970
     */
    val currentTime: Long

    // The names the callers use for the same time.
    fun now(): Long = currentTime
    fun currentTimeMillis(): Long = currentTime

}
