/*
 * Builds the mediator settings for all four ad types in one call by running a separate per-type
 * mapper over the same config and moPubConfig.
 */
package com.lorrafen.ads.config.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.mediation.config.MediatorConfigImpl
import com.lorrafen.ads.network.mopub.config.AdConfig

/**
 * Batch convert [AdsConfigDto] to [MediatorConfig]
 */
internal class MediatorConfigMappers(
    private val bannerMediatorConfigMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.BANNER),
    private val interMediatorConfigMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.INTERSTITIAL),
    private val rewardedMediatorConfigMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.REWARDED),
    private val nativeAdMediatorConfigMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.NATIVE),
) {

    /**
     * Results go to MediatorConfigImpl by position in the order banner, interstitial, rewarded,
     * native; the native mapper reads only moPubConfig and ignores config.
     */
    fun createMediatorConfigs(
        config: AdsConfigDto?,
        moPubConfig: AdConfig
    ): MediatorConfig = MediatorConfigImpl(
        bannerMediatorConfigMapper.createMediatorConfig(config, moPubConfig),
        interMediatorConfigMapper.createMediatorConfig(config, moPubConfig),
        rewardedMediatorConfigMapper.createMediatorConfig(config, moPubConfig),
        nativeAdMediatorConfigMapper.createMediatorConfig(config, moPubConfig)
    )
}
