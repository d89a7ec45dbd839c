package com.lorrafen.ads.prebid.smaato.config

/**
 * Smaato UnifiedBidding pre bid config
 */
interface SmaatoPreBidConfig {

    /**
     * Pre-bid enabled state.
     */
    val isEnabled: Boolean

    /**
     * Smaato pre-bid ad space id
     */
    val adSpaceId: String
}
