package com.lorrafen.ads.amazon

import com.lorrafen.ads.amazon.config.AmazonConfig
import com.lorrafen.ads.core2.AdNetworkCore

/**
 * Slot prices are null until known.
 */
internal interface AmazonSlotPriceSource : AdNetworkCore<AmazonConfig> {

    /**
     * Get price for [slot].
     */
    fun getSlotPrice(slot: String): Float?

    /**
     * Get consent params for Amazon SDK.
     */
    fun getConsentParams(): Map<String, String>
}
