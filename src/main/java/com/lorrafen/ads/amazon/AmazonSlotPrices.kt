/*
 * Keeps an in-memory map from slot id to price, filled from the loader and overlaid by config
 * prices. initialize loads on the io scheduler and merges the result on the main thread;
 * updateFromConfig may run before or after that load.
 */
package com.lorrafen.ads.amazon

import android.content.Context
import com.lorrafen.ads.amazon.config.AmazonConfig
import com.lorrafen.ads.amazon.price.AmazonPriceSlotLoader
import com.lorrafen.ads.logging.AdsLogger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class AmazonSlotPrices(
    val context: Context
) {

    private val slotPrices: MutableMap<String, Float> = mutableMapOf()
    private var configSlotPrices: Map<String, Float> = mutableMapOf()

    private val csvParser = AmazonPriceSlotLoader()

    /**
     * Already initialized controller.
     */
    var isInitialized = false
        private set

    private fun onInitialized(prices: Map<String, Float>) {
        slotPrices.putAll(prices)
        // Config prices go in last so they override loaded ones: loaded a=1.0 and config a=2.0
        // leave a=2.0.
        slotPrices.putAll(configSlotPrices)

        isInitialized = true
    }

    /**
     * Get price for [slot].
     *
     * @param slot slot id.
     */
    fun getPrice(slot: String): Float? {
        return slotPrices[slot]
    }

    /**
     * Try initialize amazon price slots.
     */
    fun initialize(): Completable {
        if (isInitialized) return Completable.complete()

        return Single
            .fromCallable {
                csvParser.loadSlotPrices(context)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { prices -> onInitialized(prices) }
            .ignoreElement()
    }

    fun updateFromConfig(config: AmazonConfig) {
        AdsLogger.logFine("Update amazon slots(${config.slotPrices.size}) via config ")

        configSlotPrices = config.slotPrices
        // Before loading ends, the new map is only stored for onInitialized; keys missing from it
        // are never removed from slotPrices.
        if (isInitialized) {
            slotPrices.putAll(configSlotPrices)
        }
    }
}
