package com.lorrafen.ads.bid

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.prebid.config.PreBidConfig
import g.a.y

/**
 * General interface for ad network-specific bid providers.
 */
interface BidManager {

    /**
     * Request bid for the given impression.
     */
    fun requestBid(impressionId: ImpressionId): y<out BidManagerResult>

    /**
     * Try to update current config.
     */
    fun updateConfig(value: PreBidConfig)

    /**
     * Called to destroy all bid retrieval related objects.
     */
    fun destroy()
}
