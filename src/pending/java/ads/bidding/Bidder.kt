package ads.bidding

import nl.y_2

internal interface Bidder<in ParamsT, AdT : Any> {

    val priority: Int
    val isEnabled: Boolean

    /**
     * In AbstractBidder, a null price means minPrice is bid unchanged.
     */
    fun requestBid(price: Double?, minPrice: Double, params: ParamsT): y_2<BidResult<AdT>>
}
