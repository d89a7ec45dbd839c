/*
 * Checks the config's enabled and initialized flags, then runs the subclass's load on the IO
 * scheduler, maps its result to a Bid and wraps it as a success. Any error thrown while loading or
 * mapping, including a price that is not positive, is turned into a Fail holding the error
 * message, so the returned Single does not end with an error.
 */
package com.lorrafen.ads.bid.adapter

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException

/**
 * Abstract BidAdapter implementation with mapping. Does basic checks before bid request.
 *
 * @param adType for which bid is requested.
 */
internal abstract class AbstractBidAdapter<T>(val adType: AdType) : BidAdapter {

    /**
     * Lazy so that adNetwork, which reads the subclass's abstract config, is not read during this
     * constructor, before the subclass has set its properties.
     */
    override val id by lazy { "[" + adNetwork + "_" + adType + "]" }

    abstract val config: AdapterConfig

    override val adGroupName: String
        get() = config.adGroupName

    override val adUnitName: String
        get() = config.adUnitName

    open val adNetwork: AdNetwork
        get() = config.adNetwork

    override val isEnabled: Boolean
        get() = config.isEnabled

    protected abstract fun loadBidInternal(): Single<T>

    @Throws(UnsupportedEncodingException::class)
    protected abstract fun mapResult(result: T): Bid

    final override fun requestBid(): Single<BidRequestResult> {
        // Disabled is checked first, so an adapter that is both disabled and not initialized
        // reports "disabled".
        if (!isEnabled) {
            BidManagerLog.logConfig("$id adapter disabled")
            return Single.just(BidRequestResult.Fail(id, "disabled"))
        }

        if (!config.isInitialized) {
            BidManagerLog.logConfig("$id Not initialized")
            return Single.just(BidRequestResult.Fail(id, "not_initialized"))
        }

        BidManagerLog.logFine("$id Request bid")
        return loadBidInternal()
            .subscribeOn(Schedulers.io())
            .map { it.toBidResult() }
            .onErrorReturn { error -> error.toFailResult() }
    }

    private fun T.toBidResult(): BidRequestResult {
        val mappedBid = mapResult(this)

        // Throwing here lets onErrorReturn turn a zero or negative price into Fail with
        // "missing_bid_price".
        if (mappedBid.price <= 0) {
            throw MissingBidPriceException()
        }

        BidManagerLog.logConfig("$id New bid ${mappedBid.payload}")
        return BidRequestResult.Success(id, mappedBid)
    }

    private fun Throwable.toFailResult(): BidRequestResult {
        BidManagerLog.logConfig("$id Error on bid request: $localizedMessage")
        return BidRequestResult.Fail(id, message ?: "unknown")
    }
}
