package ads.auction2

import nl.y_2

/**
 * cancel returns a result directly, while start delivers it through a stream.
 */
interface Auction<AdT> {

    fun start(): y_2<AuctionResult2<AdT>>

    fun hasWinner(): Boolean

    fun cancel(): AuctionResult2<AdT>
}
