/*
 * Common frame for bid adapters. requestBid first checks that the provider is enabled and
 * initialized, then raises the asked price by the configured step and hands the load to the
 * subclass's loadInternal2. Priority and step are read from the provider's auction config on every
 * access, so config changes take effect on the next bid. Any error the subclass emits is turned
 * into a Failure, so callers receive results only through success values.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.clock.TimeProvider
import io.reactivex.Single
import java.math.BigDecimal

abstract class DalvaVelAdapterBase<ParamsT, AdT, ProviderT : DalvaVelProvider>(
    protected val adType: AdType,
    protected val provider: ProviderT,
    protected val calendar: TimeProvider
) : DalvaVelAdapter<ParamsT, AdT> {

    override val priority: Int
        get() = provider.config.auctionConfig.priority

    final override val isEnabled: Boolean
        get() = provider.isEnabled

    protected val adNetwork: AdNetwork = provider.network

    open val priceIncrement: Double
        get() = provider.config.auctionConfig.step

    final override fun requestBid(price: Double, params: ParamsT): Single<DalvaVelResult<AdT>> {
        // Taken before the checks and the load, so subclasses get the moment the bid was requested
        // rather than the moment loading began.
        val requestedTimestamp = calendar.currentTime

        if (!isEnabled) {
            DalvaVelInfo.logConfig("$adNetwork. $adType adapter disabled")
            return Single.just<DalvaVelResult<AdT>>(DalvaVelResult.Failure(adNetwork, "Provider disabled."))
        }
        if (!provider.isInitialized) {
            DalvaVelInfo.logConfig("$adNetwork. Not initialized.")
            return Single.just<DalvaVelResult<AdT>>(DalvaVelResult.Failure(adNetwork, "Provider not initialized."))
        }
        val finalPrice = calculateFinalPrice(price)
        DalvaVelInfo.logFine("$adNetwork. Request bid for $adType, with price = $finalPrice")
        return loadInternal2(finalPrice, params, requestedTimestamp)
            .onErrorReturn { error ->
                DalvaVelInfo.logConfig("$adNetwork. Error on bid for $adType request: $error")
                // The error is only logged; the returned Failure carries a fixed message.
                DalvaVelResult.Failure(adNetwork, "Internal error.")
            }
            .doOnSuccess { result ->
                DalvaVelInfo.logConfig("$adNetwork. Result for $adType: $result")
            }
    }

    protected abstract fun loadInternal2(price: Double, params: ParamsT, requestedTimestamp: Long): Single<DalvaVelResult<AdT>>

    /**
     * Adds through BigDecimal values built from decimal strings to avoid binary rounding: a price
     * of 0.1 with a step of 0.2 gives 0.3 here, where plain Double addition gives
     * 0.30000000000000004.
     */
    private fun calculateFinalPrice(price: Double): Double {
        val priceBD = BigDecimal(price.toString())
        val priceIncrementBD = BigDecimal(priceIncrement.toString())
        return priceBD.add(priceIncrementBD).toDouble()
    }
}
