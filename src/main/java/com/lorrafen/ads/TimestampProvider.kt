package com.lorrafen.ads

/**
 * Provides timestamp of the last tracked event.
 */
internal interface TimestampProvider {
    /**
     * InterstitialTimestampTracker returns 0 until its first tracked event.
     */
    fun getTimestamp(): Long
}
