/*
 * Turns an ads config DTO into DalvaVel auction settings for one ad type. Subclasses pass minimums
 * and defaults through the constructor and pick their own section of the DTO in selectConfig.
 * toAuctionConfig runs each resolver, which re-selects that section and bounds its value with
 * inRangeOrDefault, then builds a DalvaVelConfigImpl from the results. A null DTO or a null
 * section is passed on as null rather than rejected.
 */
package auction

import app.adtracking2.toSeconds
import app.ads.config.hasEnabledNetworks
import app.ads.config.inRangeOrDefault
import app.ads.config.toBooleanOrDefault
import ads.auction.AdNetworkRule
import ads.config.AdsConfigDto
import ads.config.DalvaVelConfig
import ads.dalvavel2.DalvaVelConfigImpl
import ads.dalvavel2.DalvaVelSettings
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

abstract class BaseAuctionConfig(
    private val adType: AdType,
    private val minAuctionTimeoutMillis: Long,
    private val defaultAuctionTimeoutMillis: Long,
    private val minPrice: Double,
    private val defaultMinPrice: Double,
    private val minPriceStep: Double,
    private val defaultPriceStep: Double
) {

    /**
     * [DalvaVelConfig] for current [AdType].
     */
    protected abstract fun selectConfig(baseDto: AdsConfigDto?): DalvaVelConfig?

    /**
     * Auction timeout for current [adType] in milliseconds.
     */
    private fun AdsConfigDto?.resolveAuctionTimeout(): Long {
        // The DTO receiver may be null, and all three subclasses then return null through safe
        // calls.
        val dalvaVelConfig = selectConfig(this)

        return dalvaVelConfig?.auctionTimeoutMillis.inRangeOrDefault(
            minAuctionTimeoutMillis,
            default = defaultAuctionTimeoutMillis
        )
    }

    /**
     * [minPrice] for current [adType].
     */
    private fun AdsConfigDto?.resolveMinPrice(): Double {
        val dalvaVelConfig = selectConfig(this)

        // Unlike the timeout, both price resolvers pass false as an extra argument to
        // inRangeOrDefault.
        return dalvaVelConfig?.minPrice.inRangeOrDefault(
            minPrice,
            false,
            default = defaultMinPrice
        )
    }

    /**
     * Price step for current [adType].
     */
    private fun AdsConfigDto?.resolvePriceStep(): Double {
        val dalvaVelConfig = selectConfig(this)

        return dalvaVelConfig?.priceFloorStep.inRangeOrDefault(
            minPriceStep,
            false,
            default = defaultPriceStep
        )
    }

    /**
     * Because of &&, hasEnabledNetworks is consulted only when the flag resolves to true, and it
     * reads the networks through a second selectConfig call.
     */
    private fun AdsConfigDto?.isDalvaVelEnabled(adNetworkConfigsMap: Map<String, AdNetworkRule>): Boolean {
        val dalvaVelConfig = selectConfig(this)

        // A missing config or flag falls back to true, so being enabled then rests on
        // hasEnabledNetworks finding DALVAVEL networks for adType.
        return dalvaVelConfig?.isEnabled().toBooleanOrDefault(true) && hasEnabledNetworks(
            networkConfigs = selectConfig(this)?.networks,
            adType = adType,
            adProvider = AdProvider.DALVAVEL,
            networkMap = adNetworkConfigsMap
        )
    }

    /**
     * Each field calls selectConfig on dto again, so one build selects the section five times.
     * Prices go through toSeconds, while the timeout stays in milliseconds.
     */
    fun toAuctionConfig(dto: AdsConfigDto?, adNetworkConfigsMap: Map<String, AdNetworkRule>): DalvaVelSettings =
        DalvaVelConfigImpl(
            isEnabled = dto.isDalvaVelEnabled(adNetworkConfigsMap),
            auctionTimeoutMillis = dto.resolveAuctionTimeout(),
            minPrice = dto.resolveMinPrice().toSeconds(),
            priceStep = dto.resolvePriceStep().toSeconds()
        )
}
