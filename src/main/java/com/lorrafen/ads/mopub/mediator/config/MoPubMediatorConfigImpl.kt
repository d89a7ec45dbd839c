/*
 * Stores MoPubMediatorConfig values as a data class; the constructor pairs each flag with its ad
 * unit id, an order unlike the interface's, so named arguments help.
 */
package com.lorrafen.ads.mopub.mediator.config

internal data class MoPubMediatorConfigImpl(
    override val isBannerEnabled: Boolean,
    override val bannerAdUnitId: String,
    override val isInterstitialEnabled: Boolean,
    override val interstitialAdUnitId: String,
    override val isRewardedEnabled: Boolean,
    override val rewardedAdUnitId: String,
    override val isNativeAdEnabled: Boolean,
    override val nativeAdUnitId: String
) : MoPubMediatorConfig
