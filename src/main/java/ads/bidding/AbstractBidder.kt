/*
 * Shared bid-request flow for auction bidders. requestBid checks that the provider is enabled and
 * initialized, derives the bid price, then hands off to the subclass's loadBid. Any error is
 * turned into a Fail result. Priority, enabled state and, by default, markup are getters over the
 * provider, so config changes apply to the next request.
 */
package ads.bidding

import app.ads.dalvavel.DalvaVelLogger
import app.network.InterstitialNetwork
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import io.reactivex.Single
import time.Clock
import java.math.BigDecimal

internal abstract class AbstractBidder<ParamsT, AdT : Any, ProviderT : InterstitialNetwork>(
    protected val adType: AdType,
    protected val provider: ProviderT,
    protected val calendar: Clock
) : Bidder<ParamsT, AdT> {

    protected val adNetwork: AdNetwork = provider.adNetwork

    override val priority: Int
        get() = provider.config.auctionConfig.priority

    final override val isEnabled: Boolean
        get() = provider.isEnabled

    open val bidMarkup: Double
        get() = provider.config.auctionConfig.step

    final override fun requestBid(
        price: Double?,
        minPrice: Double,
        params: ParamsT
    ): Single<BidResult<AdT>> {
        // The timestamp is taken before the checks, so loadBid receives the moment the bid was
        // requested.
        val timestamp = calendar.now()

        if (isEnabled.not()) {
            DalvaVelLogger.debug("$adNetwork. $adType adapter disabled")
            return Single.just(BidResult.Fail(adNetwork, "Provider disabled."))
        }

        if (provider.isInitialized.not()) {
            DalvaVelLogger.debug("$adNetwork. Not initialized.")
            return Single.just(BidResult.Fail(adNetwork, "Provider not initialized."))
        }

        // Adds the network markup to the given price; without a price the minimum price is used.
        fun computePrice(): Double {
            return if (price != null) {
                // The sum goes through BigDecimal of the string forms, so 1.1 plus a 0.2 markup
                // yields 1.3 rather than the binary sum 1.3000000000000003.
                BigDecimal(price.toString()).add(BigDecimal(bidMarkup.toString())).toDouble()
            } else {
                // minPrice is used as it is, with no markup added.
                minPrice
            }
        }

        val finalPrice: Double = computePrice()
        DalvaVelLogger.info("$adNetwork. Request bid for $adType, with price = $finalPrice")

        // An error from loadBid becomes a Fail with a generic message, so callers get a result
        // instead of an error signal.
        return loadBid(finalPrice = finalPrice, params = params, requestedTimestamp = timestamp)
            .onErrorReturn { e ->
                DalvaVelLogger.debug("$adNetwork. Error on bid for $adType request: $e")
                BidResult.Fail(adNetwork, "Internal error.")
            }
            .doOnSuccess { result ->
                DalvaVelLogger.debug("$adNetwork. Result for $adType: $result")
            }
    }

    /**
     * Subclasses load the ad at finalPrice; requestedTimestamp is the clock time captured at the
     * start of requestBid.
     */
    protected abstract fun loadBid(
        finalPrice: Double,
        params: ParamsT,
        requestedTimestamp: Long
    ): Single<BidResult<AdT>>
}
