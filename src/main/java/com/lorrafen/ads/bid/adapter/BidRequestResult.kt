package com.lorrafen.ads.bid.adapter

import com.lorrafen.ads.bid.Bid

/**
 * Result of the bid request.
 */
@Suppress("KDocMissingDocumentation")
sealed class BidRequestResult {

    /**
     * Bid request is successful and returns bid.
     */
    data class Success(val adapterId: String, val bid: Bid) : BidRequestResult()

    /**
     * Request failed, error occurs.
     */
    data class Fail(val adapterId: String, val issue: String) : BidRequestResult()
}
