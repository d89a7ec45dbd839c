package com.lorrafen.ads.bid.adapter

import com.lorrafen.ads.AdNetwork

/**
 * Base bid adapter config. Common states for all adapters.
 */
internal interface AdapterConfig {
    /**
     * AdNetwork for config adapter.
     */
    val adNetwork: AdNetwork

    /**
     * Ad group name for current adapter
     */
    val adGroupName: String

    /**
     * Ad unit name for current adapter
     */
    val adUnitName: String

    /**
     * Rarely changed flag that says
     * if adapter is correctly initialized
     * and is ready to provide bids.
     */
    val isInitialized: Boolean

    /**
     * Temporal flag that says
     * if adapter is enabled for use.
     */
    val isEnabled: Boolean
}
