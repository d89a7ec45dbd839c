package com.lorrafen.ads.config.unity.mapping

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.unity.config.UnityConfig
import com.lorrafen.ads.unity.config.UnityConfigImpl

internal class UnityDalvaVelMapper(
    private val unityDalvaVelInterstitialConfigMapper: UnityInterstitialDalvaVelMapper = UnityInterstitialDalvaVelMapper(),
    private val unityDalvaVelRewardedConfigMapper: UnityRewardedDalvaVelMapper = UnityRewardedDalvaVelMapper()
) {

    /**
     * Unity is enabled if either the interstitial or the rewarded dalvavel is enabled. Both configs
     * are kept as built even when disabled.
     */
    fun toUnityResult(config: AdsConfigDto?): UnityConfig {
        val dalvaVelInterstitialConfig = unityDalvaVelInterstitialConfigMapper.createDalvaVelResult(config)
        val dalvaVelRewardedConfig = unityDalvaVelRewardedConfigMapper.createDalvaVelResult(config)

        val enabled = dalvaVelInterstitialConfig.isEnabled || dalvaVelRewardedConfig.isEnabled
        return UnityConfigImpl(
            isEnabled = enabled,
            dalvaVelInterstitialConfig = dalvaVelInterstitialConfig,
            dalvaVelRewardedConfig = dalvaVelRewardedConfig
        )
    }
}
