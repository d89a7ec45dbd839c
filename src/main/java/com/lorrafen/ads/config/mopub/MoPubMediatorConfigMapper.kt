/*
 * Reads the four MoPub mediator ad unit ids, turning any missing value into an empty string, and
 * returns them with a per-format enabled flag.
 */
package com.lorrafen.ads.config.mopub

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfig
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfigImpl

internal class MoPubMediatorConfigMapper {

    fun buildConfig(adsConfig: AdsConfigDto?): MoPubMediatorConfig {
        val mediatorConfig = adsConfig?.networksConfig?.moPubConfig?.mediatorConfig

        val bannerId = mediatorConfig?.bannerAdUnitId.orEmpty()
        val interstitialId = mediatorConfig?.interAdUnitId.orEmpty()
        val rewardedId = mediatorConfig?.rewardedAdUnitId.orEmpty()
        val nativeId = mediatorConfig?.nativeAdUnitId.orEmpty()

        // Each flag is true exactly when its id is non-empty. A null mediator section therefore
        // gives four empty ids and all formats disabled.
        return MoPubMediatorConfigImpl(
            isBannerEnabled = bannerId.isNotEmpty(),
            bannerAdUnitId = bannerId,
            isInterstitialEnabled = interstitialId.isNotEmpty(),
            interstitialAdUnitId = interstitialId,
            isRewardedEnabled = rewardedId.isNotEmpty(),
            rewardedAdUnitId = rewardedId,
            isNativeAdEnabled = nativeId.isNotEmpty(),
            nativeAdUnitId = nativeId
        )
    }
}
