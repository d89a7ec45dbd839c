/*
 * Builds a Smaato dalvavel config for one ad type from the shared ads config. A subclass supplies
 * the raw price map through getPrices. createDalvaVelResult normalizes that map, derives the
 * enabled flag from the normalized map, and asks the inherited floor provider for the auction
 * config.
 */
package com.lorrafen.ads.config.banner.mapping

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.config.floor.AdFloorProvider
import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfigImpl
import com.lorrafen.ads.rx.scaleDown
import java.util.NavigableMap
import java.util.TreeMap

/**
 * Map ads config to smaato dalvavel config.
 */
internal abstract class AbstractDalvaVelBannerMapper(
    private val adType: AdType
) : AdFloorProvider() {

    /**
     * Enabled only if Smaato dalvavel is on for this ad type and at least one price remains after
     * normalizing.
     */
    private fun isDalvaVelEnabled(config: AdsConfigDto?, prices: NavigableMap<Double, String>): Boolean {
        return isNetworkEnabled(config, adType, AdProvider.DALVAVEL, AdNetwork.SMAATO) &&
                prices.isNotEmpty()
    }

    /**
     * A null map becomes empty. Keys go through scaleDown, and if two keys scale to the same
     * value, mapKeys keeps only the later entry, so the result can hold fewer prices than the
     * input.
     */
    private fun normalizePrices(prices: NavigableMap<Double, String>?): NavigableMap<Double, String> =
        (prices ?: sortedMapOf())
            .mapKeys {
                it.key.scaleDown()
            }
            .let {
                // mapKeys does not return a key-sorted map, so copying into a TreeMap re-sorts by
                // the scaled keys and gives the NavigableMap type.
                TreeMap(it)
            }

    protected abstract fun getPrices(config: AdsConfigDto?): NavigableMap<Double, String>?

    /**
     * Configure dalvavel
     */
    fun createDalvaVelResult(config: AdsConfigDto?): SmaatoDalvaVelConfig {
        // Normalizing comes before the enabled check because that check tests the normalized map.
        val prices = getPrices(config).let(::normalizePrices)
        val enabled = isDalvaVelEnabled(config, prices)
        val auctionConfig = createFloorConfig(
            config = config,
            rateConfig = config?.networksConfig?.smaatoConfig?.dalvaVelConfig,
            adType = adType
        )

        return SmaatoDalvaVelConfigImpl(
            enabled,
            prices,
            auctionConfig
        )
    }
}
