package com.lorrafen.ads.bid

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.prebid.config.PreBidConfig
import io.reactivex.Single

/**
 * General interface for ad network-specific bid providers.
 */
interface BidManager {

    /**
     * Request bid for the given impression.
     */
    fun requestBid(impressionId: ImpressionId): Single<out BidManagerResult>

    /**
     * Try to update current config.
     */
    fun updateConfig(value: PreBidConfig)

    /**
     * Called to destroy all bid retrieval related objects.
     */
    fun destroy()
}
