/*
 * Contract for components that take config updates and answer bid requests asynchronously.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.prebid.config.PreBidConfig
import io.reactivex.Single

interface BidRequester {
    fun updateConfig(config: PreBidConfig)

    fun requestBid(impressionId: ImpressionId): Single<out BidManagerResult>
}
