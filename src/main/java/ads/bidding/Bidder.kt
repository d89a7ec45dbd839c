/*
 * Contract every bidder meets: priority, enabled state, and an asynchronous bid request.
 */
package ads.bidding

import io.reactivex.Single

internal interface Bidder<in ParamsT, AdT : Any> {

    val priority: Int
    val isEnabled: Boolean

    fun requestBid(price: Double?, minPrice: Double, params: ParamsT): Single<BidResult<AdT>>
}
