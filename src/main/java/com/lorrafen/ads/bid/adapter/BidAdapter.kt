package com.lorrafen.ads.bid.adapter

import io.reactivex.Single

/**
 * Base bid adapter.
 */
@Suppress("KDocMissingDocumentation")
interface BidAdapter {

    /**
     * AbstractBidAdapter builds this from the network and ad type and puts it in every result.
     */
    val id: String

    /**
     * Ad group name for current adapter
     */
    val adGroupName: String

    /**
     * Ad unit name for current adapter
     */
    val adUnitName: String

    /**
     * Adapter is enabled for use.
     */
    val isEnabled: Boolean

    /**
     * Request bid from network.
     *
     * @return success if bid response is valid, error otherwise.
     */
    fun requestBid(): Single<BidRequestResult>
}
