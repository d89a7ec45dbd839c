/*
 * Builds the Facebook config by running the banner, interstitial and rewarded placement mappers on
 * the same DTO and combining their results with the app id.
 */
package com.lorrafen.ads.config.mapping.facebook

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.facebook.config.FacebookConfig
import com.lorrafen.ads.facebook.config.FacebookConfigImpl

internal class FacebookBidMapper internal constructor(
    private val preBidBannerMapper: FacebookBannerPlacementMapper = FacebookBannerPlacementMapper(),
    private val preBidInterstitialMapper: FacebookInterstitialPlacementMapper = FacebookInterstitialPlacementMapper(),
    private val preBidRewardedMapper: FacebookRewardedPlacementMapper = FacebookRewardedPlacementMapper(),
) {

    internal fun toFacebookBidResult(config: AdsConfigDto?): FacebookConfig {
        val dto = config?.networksConfig?.facebookConfig

        val preBidBannerResult = preBidBannerMapper.toFacebookPlacementResult(config)
        val preBidInterstitialResult = preBidInterstitialMapper.toFacebookPlacementResult(config)
        val preBidRewardedResult = preBidRewardedMapper.toFacebookPlacementResult(config)

        val appId = dto?.appId.orEmpty()
        // The Facebook config is enabled only with a non-empty app id and at least one enabled
        // placement, so three enabled placements without an app id still give false, though all
        // placement results are passed through unchanged.
        val preBidEnabled =
            preBidBannerResult.isEnabled || preBidInterstitialResult.isEnabled || preBidRewardedResult.isEnabled

        return FacebookConfigImpl(
            isEnabled = appId.isNotEmpty() && preBidEnabled,
            appId = appId,
            preBidBannerConfig = preBidBannerResult,
            preBidInterstitialConfig = preBidInterstitialResult,
            preBidRewardedConfig = preBidRewardedResult,
        )
    }
}
