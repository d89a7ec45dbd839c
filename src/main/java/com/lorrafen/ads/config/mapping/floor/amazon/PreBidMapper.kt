/*
 * Assembles the Amazon config from the pre-bid banner, interstitial and rewarded sub-configs plus
 * the app key and slot prices read directly from the Amazon section. The network is enabled only
 * when an app key is present and at least one type is enabled.
 */
package com.lorrafen.ads.config.mapping.floor.amazon

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.amazon.config.AmazonConfig
import com.lorrafen.ads.amazon.config.AmazonConfigImpl

internal class PreBidMapper(
    private val preBidBannerMapper: PreBidBannerMapper = PreBidBannerMapper(),
    private val preBidInterstitialMapper: PreBidInterstitialMapper = PreBidInterstitialMapper(),
    private val preBidRewardedMapper: PreBidRewardedMapper = PreBidRewardedMapper()
) {

    fun map(adsConfig: AdsConfigDto?): AmazonConfig {
        val adsNetworkConfig = adsConfig?.networksConfig?.amazonConfig

        val bannerConfig = preBidBannerMapper.createConfig(adsConfig)
        val interstitialConfig = preBidInterstitialMapper.createConfig(adsConfig)
        val rewardedConfig = preBidRewardedMapper.createConfig(adsConfig)

        // A missing key and missing price slots both become empty, so a config without an app key
        // stays disabled whatever the per-type flags say.
        val appKey = adsNetworkConfig?.appKey.orEmpty()
        val minPrices = adsNetworkConfig?.priceSlots.orEmpty()

        return AmazonConfigImpl(
            isEnabled = appKey.isNotEmpty() && (
                    bannerConfig.isEnabled ||
                            interstitialConfig.isEnabled ||
                            rewardedConfig.isEnabled
                    ),
            appKey = appKey,
            slotPrices = minPrices,
            preBidBannerConfig = bannerConfig,
            preBidInterstitialConfig = interstitialConfig,
            preBidRewardedConfig = rewardedConfig
        )
    }
}
