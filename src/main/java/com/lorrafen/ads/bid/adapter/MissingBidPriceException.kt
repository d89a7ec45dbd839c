package com.lorrafen.ads.bid.adapter

private const val MSG_MISSING_BID_PRICE = "missing_bid_price"

/**
 * Price is missing in bidder response or is zero.
 */
class MissingBidPriceException : Exception(MSG_MISSING_BID_PRICE)
