/*
 * Contract for an ad auction that is started, checked for a winner, or cancelled.
 */
package ads.auction2

import io.reactivex.Single

interface Auction<AdT> {

    fun start(): Single<AuctionResult2<AdT>>

    fun hasWinner(): Boolean

    fun cancel(): AuctionResult2<AdT>
}
