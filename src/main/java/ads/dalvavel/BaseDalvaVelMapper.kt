package ads.dalvavel

import ads.auction.AuctionConfig
import ads.config.AdsConfigDto
import ads.config.PriceConfig
import app.adtracking2.toSeconds
import com.lorrafen.ads.AdType
import com.lorrafen.ads.auction.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault

/**
 * Base of the app stack's post-bid config mappers: the auction step and priority of one ad type.
 */
internal abstract class BaseDalvaVelMapper {

    /**
     * The network's own step wins over the slot's price floor step; priority comes from the
     * network alone (0 when missing or negative).
     */
    protected fun createAuctionConfig(
        dto: AdsConfigDto?,
        dalvaVelConfig: PriceConfig?,
        adType: AdType
    ): AuctionConfig {
        val step = when (adType) {
            AdType.BANNER -> step(dalvaVelConfig?.bannerStep, dto?.bannerConfig?.dalvaVelConfig?.priceFloorStep, 0.1)
            AdType.INTERSTITIAL -> step(dalvaVelConfig?.interStep, dto?.interstitialConfig?.dalvaVelConfig?.priceFloorStep, 1.0)
            AdType.REWARDED -> step(dalvaVelConfig?.rewardedStep, dto?.rewardedConfig?.dalvaVelConfig?.priceFloorStep, 1.0)
            AdType.NATIVE -> 0.0
        }
        val priority = when (adType) {
            AdType.BANNER -> dalvaVelConfig?.bannerPriority
            AdType.INTERSTITIAL -> dalvaVelConfig?.interPriority
            AdType.REWARDED -> dalvaVelConfig?.rewardedPriority
            AdType.NATIVE -> null
        }.coerceInRangeOrDefault(from = 0, defaultValue = 0)
        return AdNetworkAuctionConfigImpl(step = step, priority = priority)
    }

    private fun step(networkStep: Double?, slotStep: Double?, defaultValue: Double): Double =
        networkStep.coerceInRangeOrDefault(
            from = 0.0,
            defaultValue = slotStep.coerceInRangeOrDefault(from = 0.0, defaultValue = defaultValue)
        ).toSeconds()
}
