/*
 * Shared logic for the three AdMob DalvaVel mappers. A subclass supplies the price-to-ad-unit map
 * for its type, and createConfig scales the price keys, decides whether the type is enabled and
 * attaches an auction config built by the inherited createFloorConfig.
 */
package com.lorrafen.ads.config.mapping.floor.admob

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.floor.AdFloorProvider
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfigImpl
import com.lorrafen.ads.rx.scaleDown
import java.util.SortedMap
import java.util.TreeMap

internal abstract class AdMobDalvaVelMapperBase(
    private val adType: AdType
) : AdFloorProvider() {

    protected abstract fun getPrices(adsConfig: AdsConfigDto?): SortedMap<Double, String>?

    fun createConfig(adsConfig: AdsConfigDto?): AdMobDalvaVelConfig {
        // A missing map becomes an empty TreeMap, which later forces isEnabled to false.
        val prices: SortedMap<Double, String> = getPrices(adsConfig)?.normalizePrices() ?: TreeMap()
        val isEnabled = isEnabledFor(adsConfig, prices)

        val floorConfig = adsConfig?.networksConfig?.adMobConfig?.dalvaVelConfig
        // The whole DalvaVel section goes to the floor provider for every type, together with this
        // mapper's adType.
        val auctionConfig = createFloorConfig(adsConfig, floorConfig, adType)

        return AdMobDalvaVelConfigImpl(
            isEnabled = isEnabled,
            adUnitIds = prices,
            auctionConfig = auctionConfig
        )
    }

    // Scales every price key; a later entry wins when two keys scale to the same price.
    private fun SortedMap<Double, String>.normalizePrices(): SortedMap<Double, String> = this.mapKeys {
        it.key.scaleDown()
    }.toSortedMap()

    /**
     * Requires both the network switch for this type, provider and network and at least one ad
     * unit with a price.
     */
    private fun isEnabledFor(adsConfig: AdsConfigDto?, prices: SortedMap<Double, String>) =
        isNetworkEnabled(adsConfig, adType, AdProvider.DALVAVEL, AdNetwork.ADMOB) && prices.isNotEmpty()
}
