package com.lorrafen.ads.auction2

import io.reactivex.Single

/**
 * Interface provide main auction logic
 */
interface Auction<AdT> {

    /**
     * Conduct auction. No new winners will be available
     * after [cancel] call
     */
    fun cancel(): AuctionResult2<AdT>

    /**
     * Whether a winning bid is currently held by this auction.
     */
    fun hasWinner(): Boolean

    /**
     * Start auction.
     */
    fun start(): Single<AuctionResult2<AdT>>
}
