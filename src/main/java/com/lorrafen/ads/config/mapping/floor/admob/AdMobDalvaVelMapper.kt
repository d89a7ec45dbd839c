/*
 * Combines the banner, interstitial and rewarded DalvaVel configs into one AdMobConfig. Each
 * sub-mapper reads the same DTO on its own, and the network counts as enabled when any one of the
 * three types is enabled.
 */
package com.lorrafen.ads.config.mapping.floor.admob

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.admob.config.AdMobConfig
import com.lorrafen.ads.admob.config.AdMobConfigImpl

/**
 * Each sub-mapper defaults to a new instance, but another instance can be passed in instead.
 */
internal class AdMobDalvaVelMapper(
    private val adMobDalvaVelBannerConfigMapper: AdMobDalvaVelBannerMapper = AdMobDalvaVelBannerMapper(),
    private val adMobDalvaVelInterstitialConfigMapper: AdMobDalvaVelInterstitialMapper = AdMobDalvaVelInterstitialMapper(),
    private val adMobDalvaVelRewardedConfigMapper: AdMobDalvaVelRewardedMapper = AdMobDalvaVelRewardedMapper()
) {

    fun map(adsConfig: AdsConfigDto?): AdMobConfig {
        val bannerConfig = adMobDalvaVelBannerConfigMapper.createConfig(adsConfig)
        val interstitialConfig = adMobDalvaVelInterstitialConfigMapper.createConfig(adsConfig)
        val rewardedConfig = adMobDalvaVelRewardedConfigMapper.createConfig(adsConfig)

        // A disabled type still keeps its config here, so callers have to check each type's own
        // isEnabled as well as the network flag.
        return AdMobConfigImpl(
            isEnabled = bannerConfig.isEnabled ||
                    interstitialConfig.isEnabled ||
                    rewardedConfig.isEnabled,
            dalvaVelBannerConfig = bannerConfig,
            dalvaVelInterstitialConfig = interstitialConfig,
            dalvaVelRewardedConfig = rewardedConfig
        )
    }
}
