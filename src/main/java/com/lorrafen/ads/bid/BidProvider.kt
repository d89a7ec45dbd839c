package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.adapter.BidAdapter

/**
 * General interface for providing supported [BidAdapter]s
 */
interface BidProvider {

    /**
     * Bid adapters supported by provider
     */
    fun getBids(): List<BidAdapter>

}
