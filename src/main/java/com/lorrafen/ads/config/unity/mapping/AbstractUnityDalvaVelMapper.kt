/*
 * Builds a Unity dalvavel config for one ad type. A subclass returns the placement price map,
 * which is normalized and then decides the enabled flag together with isNetworkEnabled. The
 * inherited floor provider supplies the auction config from the Unity dalvavel rate settings.
 */
package com.lorrafen.ads.config.unity.mapping

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.config.floor.AdFloorProvider
import com.lorrafen.ads.rx.scaleDown
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfigImpl
import java.util.SortedMap
import java.util.TreeMap

/**
 * Unity dalvavel config mapper.
 */
internal abstract class AbstractUnityDalvaVelMapper(
    private val adType: AdType
) : AdFloorProvider() {

    /**
     * Enabled only if Unity dalvavel is on for this ad type and the price map is not empty.
     */
    private fun isDalvaVelEnabled(config: AdsConfigDto?, prices: SortedMap<Double, String>): Boolean {
        return isNetworkEnabled(config, adType, AdProvider.DALVAVEL, AdNetwork.UNITY) &&
                prices.isNotEmpty()
    }

    /**
     * Here the null check comes first, so a null map skips mapping and becomes a fresh empty
     * sorted map. Keys that scale to the same value collapse to the later entry.
     */
    private fun normalizePrices(prices: SortedMap<Double, String>?): SortedMap<Double, String> =
        prices
            ?.mapKeys {
                it.key.scaleDown()
            }
            ?.let {
                TreeMap(it)
            }
            ?: sortedMapOf()

    protected abstract fun getPrices(config: AdsConfigDto?): SortedMap<Double, String>?

    /**
     * Unity dalvavel config.
     */
    fun createDalvaVelResult(config: AdsConfigDto?): UnityDalvaVelConfig {
        val prices = getPrices(config).let(::normalizePrices)
        val enabled = isDalvaVelEnabled(config, prices)
        val auctionConfig = createFloorConfig(
            config = config,
            rateConfig = config?.networksConfig?.unityConfig?.dalvaVelConfig,
            adType = adType
        )
        // The prices passed on are the normalized map, not the map the subclass returned.
        return UnityDalvaVelConfigImpl(enabled, prices, auctionConfig)
    }
}
