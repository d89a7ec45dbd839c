package com.lorrafen.ads.config.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.config.AdTypeConfigImpl
import com.lorrafen.ads.network.mopub.config.AdConfig

/**
 * Convert [AdsConfigDto] to [AdTypeConfig]
 */
internal class MediatorConfigMapper(
    private val adType: AdType
) {
    /**
     * Check is [adType] enabled, based on the config's mediator flag
     * and the ad type flags of [moPubConfig].
     */
    private fun isAdTypeEnabled(
        config: AdsConfigDto?,
        adType: AdType,
        moPubConfig: AdConfig
    ): Boolean {
        // The when is exhaustive over AdType, so a new ad type will not compile without its own
        // branch.
        return when (adType) {
            AdType.BANNER -> {
                // A missing remote mediator flag counts as enabled. The MoPub ad type flag must
                // still be true.
                config?.bannerConfig
                    ?.mediatorConfig
                    ?.isEnabled
                    .toBooleanOrKeep(true) && moPubConfig.adTypes.banner
            }
            AdType.INTERSTITIAL -> {
                // Each section names this field mediatorConfig.
                config?.interstitialConfig
                    ?.mediatorConfig
                    ?.isEnabled
                    .toBooleanOrKeep(true) && moPubConfig.adTypes.interstitial
            }
            AdType.REWARDED -> {
                config?.rewardedConfig
                    ?.mediatorConfig
                    ?.isEnabled
                    .toBooleanOrKeep(true) && moPubConfig.adTypes.rewarded
            }
            AdType.NATIVE -> {
                // Native has no remote mediator flag. Only the MoPub ad type flag decides.
                moPubConfig.adTypes.native
            }
        }
    }

    /**
     * Create [AdTypeConfig].
     *
     * @param config [AdsConfigDto] ads config.
     * @param moPubConfig [AdConfig] MoPub config.
     * @return created instance of [AdTypeConfig].
     */
    fun createMediatorConfig(
        config: AdsConfigDto?,
        moPubConfig: AdConfig
    ): AdTypeConfig = AdTypeConfigImpl(isAdTypeEnabled(config, adType, moPubConfig))
}
