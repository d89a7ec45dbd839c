/*
 * Describes per-format MoPub settings: an enabled flag and an ad unit id for each of banner,
 * interstitial, rewarded and native, plus a mapping from AdType to its flag.
 */
package com.lorrafen.ads.mopub.mediator.config

import com.lorrafen.ads.AdType

interface MoPubMediatorConfig {

    val isBannerEnabled: Boolean
    val isRewardedEnabled: Boolean
    val isInterstitialEnabled: Boolean
    val isNativeAdEnabled: Boolean
    val bannerAdUnitId: String
    val rewardedAdUnitId: String
    val interstitialAdUnitId: String
    val nativeAdUnitId: String

    /**
     * This when is exhaustive, so a new AdType needs a flag mapped here before the code compiles.
     */
    fun isEnabled(adType: AdType): Boolean {
        return when (adType) {
            AdType.BANNER -> isBannerEnabled
            AdType.INTERSTITIAL -> isInterstitialEnabled
            AdType.REWARDED -> isRewardedEnabled
            AdType.NATIVE -> isNativeAdEnabled
        }
    }

    /**
     * An empty companion lets extension functions be declared on MoPubMediatorConfig.Companion.
     */
    companion object
}
