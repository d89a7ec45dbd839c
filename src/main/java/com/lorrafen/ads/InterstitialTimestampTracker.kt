/*
 * Stores the clock time of the latest code 4 on the interstitial stream and returns it as a
 * TimestampProvider. getTimestamp returns 0 until that code first arrives.
 */
package com.lorrafen.ads

import io.reactivex.Observable
import time.Clock

internal class InterstitialTimestampTracker(interstitialObservable: Observable<Int>, calendar: Clock) : TimestampProvider {
    private var timestamp: Long = 0L

    init {
        interstitialObservable
            .filter { it.isInterstitialShown() }
            .subscribe { recordTimestamp(calendar, it) }
    }

    private fun Int.isInterstitialShown(): Boolean =
        this == 4

    private fun recordTimestamp(calendar: Clock, it: Int) {
        timestamp = calendar.now()
    }

    override fun getTimestamp(): Long = timestamp
}
