/*
 * Holds fixed PreBidConfig values in a data class.
 */
package com.lorrafen.ads.prebid.config

import com.lorrafen.ads.AdNetwork

internal data class PreBidConfigImpl(
    override val isEnabled: Boolean,
    private val defaultMinPrice: Float,
    private val minPriceByNetwork: Map<AdNetwork, Float>,
    override val firstAttemptEnabled: Boolean,
    override val firstAttemptTimeout: Long
) : PreBidConfig {

    override fun getMinPrice(network: AdNetwork): Float {
        // The key is network.trim(), so map keys must be stored trimmed, and any network not in
        // the map gets defaultMinPrice.
        return minPriceByNetwork[network.trim()] ?: defaultMinPrice
    }
}
