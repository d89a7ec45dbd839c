package com.lorrafen.ads.analytics.crash

/**
 * Provides time since last crash.
 */
interface CrashTimeProvider {

    /**
     * Seconds since the last detected crash, or -1 if unknown.
     */
    val secondsSinceStart: Long

    /**
     * Seconds since the last ANR, or -1 if unknown.
     */
    val secondsSinceResume: Long

}
