package com.lorrafen.ads.bid

import com.lorrafen.ads.AdNetwork

/**
 * Common class for all network-specific bids.
 */
@Suppress("CanBeParameter")
open class Bid(
    val network: AdNetwork,
    private val adapterId: String,
    val price: Float,
    val payload: String,
    val extra: String? = null
) {

    /**
     * Wall-clock time taken when the bid object is built; shown only in toString.
     */
    private val timestamp: Long = System.currentTimeMillis()

    /**
     * Starts false; only subclasses can change it.
     */
    var reported: Boolean = false
        protected set

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onShown() {

    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onExpired() {

    }

    override fun toString(): String {
        return "Bid(network=$network, adapterId='$adapterId', price=$price, payload='$payload', timestamp=$timestamp, isReported=$reported)"
    }
}
