/*
 * Shared mapping from one DalvaVel section of the ads config to a DalvaVelConfig, set up with an
 * ad type and the bounds each subclass passes in. Subclasses supply only selectConfig, which picks
 * the section for their ad type. Every resolve step calls selectConfig again on the same
 * adsConfig. The timeout, minimum price and floor step each go through coerceInRangeOrDefault with
 * the subclass bounds, and the two price values then go through scaleDown.
 */
package com.lorrafen.ads.config.auction.dalvavel

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.DalvaVelConfig as DalvaVelConfigDto
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault
import com.lorrafen.ads.config.mapping.hasEnabledNetwork
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.rx.scaleDown

/**
 * The min values are the lower bounds and the max values the upper bounds given to
 * coerceInRangeOrDefault; adType picks which networks count in the enable check.
 */
internal abstract class AbstractDalvaVelConfigMapper(
    private val adType: AdType,
    private val timeoutMillis: Long,
    private val maxTimeoutMillis: Long,
    private val minRate: Double,
    private val maxRate: Double,
    private val minRatio: Double,
    private val maxRatio: Double
) {

    /**
     * With a null adsConfig or a missing section, each helper gets a null receiver, and the values
     * come from how coerceInRangeOrDefault and toBooleanOrKeep treat null.
     */
    fun toDalvaVelConfig(
        adsConfig: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AuctionProvider>
    ): DalvaVelConfig = DalvaVelConfigImpl(
        isEnabled = isDalvaVelEnabled(adsConfig, adNetworkConfigsMap),
        auctionTimeoutMillis = resolveTimeout(adsConfig),
        minPrice = resolveRate(adsConfig).scaleDown(),
        priceFloorStep = resolveRatio(adsConfig).scaleDown()
    )

    //region Details
    protected abstract fun selectConfig(adsConfig: AdsConfigDto?): DalvaVelConfigDto?

    private fun resolveTimeout(adsConfig: AdsConfigDto?): Long = selectConfig(adsConfig)
        ?.auctionTimeoutMillis
        .coerceInRangeOrDefault(
            minimumValue = timeoutMillis,
            maximumValue = maxTimeoutMillis
        )

    /**
     * The raw minPrice is bounded here, so for interstitial ads 5.0 is held to the range 0.0 to
     * 2.0 before scaleDown runs on it in toDalvaVelConfig.
     */
    private fun resolveRate(adsConfig: AdsConfigDto?): Double = selectConfig(adsConfig)
        ?.minPrice
        .coerceInRangeOrDefault(
            minimumValue = minRate,
            maximumValue = maxRate
        )

    /**
     * The floor step follows the same steps as the rate, bounded by minRatio and maxRatio and then
     * passed to scaleDown.
     */
    private fun resolveRatio(adsConfig: AdsConfigDto?): Double = selectConfig(adsConfig)
        ?.priceFloorStep
        .coerceInRangeOrDefault(
            minimumValue = minRatio,
            maximumValue = maxRatio
        )

    /**
     * The flag defaults to true when absent. The networks must also include an enabled DALVAVEL
     * network for this adType in adNetworkConfigsMap.
     */
    private fun isDalvaVelEnabled(
        adsConfig: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AuctionProvider>
    ): Boolean =
        selectConfig(adsConfig)?.isEnabled.toBooleanOrKeep(true) &&
                selectConfig(adsConfig)
                    ?.networks
                    .hasEnabledNetwork(
                        adType = adType,
                        specificProvider = AdProvider.DALVAVEL,
                        networkNameToConfigMap = adNetworkConfigsMap
                    )
    //endregion
}
