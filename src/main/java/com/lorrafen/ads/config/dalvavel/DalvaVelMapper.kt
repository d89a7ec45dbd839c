/*
 * Builds one ad format's DalvaVel config. A subclass picks the raw price map, and buildConfig
 * rescales its keys into a sorted TreeMap. It then derives the enabled flag from that map and
 * takes the floor config from the inherited createFloorConfig, given the whole input, the DalvaVel
 * section and this mapper's ad type.
 */
package com.lorrafen.ads.config.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.floor.AdFloorProvider
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfig
import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfigImpl
import com.lorrafen.ads.rx.scaleDown
import java.util.NavigableMap
import java.util.TreeMap

internal abstract class DalvaVelMapper(
    private val adType: AdType
) : AdFloorProvider() {

    private fun isDalvaVelActive(
        adsConfig: AdsConfigDto?,
        prices: NavigableMap<Double, String>
    ): Boolean {
        // The network switch for this ad type must be on and at least one price must exist. An
        // empty map disables the format even when the switch is on.
        return isNetworkEnabled(
            config = adsConfig,
            adType = adType,
            provider = AdProvider.DALVAVEL,
            network = AdNetwork.INNERACTIVE
        ) && prices.isNotEmpty()
    }

    /**
     * Applies scaleDown to every price key; a missing map yields an empty one.
     */
    private fun NavigableMap<Double, String>?.normalizePrices(): NavigableMap<Double, String> {
        // Keys are read in ascending order, so if two keys rescale to the same value, the entry
        // with the larger original key overwrites the other.
        return this?.mapKeysTo(TreeMap()) { it.key.scaleDown() } ?: TreeMap()
    }

    protected abstract fun extractPrices(adsConfig: AdsConfigDto?): NavigableMap<Double, String>?

    fun buildConfig(adsConfig: AdsConfigDto?): InneractiveDalvaVelConfig {
        // Normalizing before the check means a missing map counts as empty and so disables the
        // format.
        val prices = extractPrices(adsConfig).normalizePrices()
        val isDalvaVelEnabled = isDalvaVelActive(adsConfig, prices)

        val dalvaVelConfig = adsConfig?.networksConfig?.inneractiveConfig?.dalvaVelConfig
        val floorConfig = createFloorConfig(adsConfig, dalvaVelConfig, adType)

        return InneractiveDalvaVelConfigImpl(
            isEnabled = isDalvaVelEnabled,
            spots = prices,
            auctionConfig = floorConfig
        )
    }
}
