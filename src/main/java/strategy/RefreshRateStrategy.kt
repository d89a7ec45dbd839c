package strategy

import com.lorrafen.ads.AdNetwork

/**
 * One banner refresh step: how long a banner stays and when the next one preloads, from the
 * given impression count (barrier) on.
 */
interface RefreshRateStrategy {
    fun timeShowMillis(network: AdNetwork): Long
    fun precacheTimeoutMillis(): Long
    fun barrierThreshold(): Int
}
