/*
 * Combines the banner and interstitial DalvaVel configs into one InneractiveConfig. Each is built
 * by its own mapper from the same input.
 */
package com.lorrafen.ads.config.dalvavel

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.inneractive.config.InneractiveConfig
import com.lorrafen.ads.inneractive.config.InneractiveConfigImpl

internal class DalvaVelConfigMapper(
    private val bannerMapper: DalvaVelBannerMapper = DalvaVelBannerMapper(),
    private val interstitialMapper: DalvaVelInterstitialMapper = DalvaVelInterstitialMapper()
) {

    fun buildConfig(adsConfig: AdsConfigDto?): InneractiveConfig {
        val bannerConfig = bannerMapper.buildConfig(adsConfig)
        val interstitialConfig = interstitialMapper.buildConfig(adsConfig)

        // The network is on when either format is. For example, banner enabled with interstitial
        // disabled still gives true, and both sub-configs are passed on as built.
        val isEnabled = bannerConfig.isEnabled || interstitialConfig.isEnabled

        return InneractiveConfigImpl(
            isEnabled = isEnabled,
            bannerConfig = bannerConfig,
            interstitialConfig = interstitialConfig
        )
    }
}
