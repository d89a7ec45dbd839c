/*
 * Immutable holder implementing the ads config interface. It has one constructor property per
 * config section plus the main enabled switch.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.banner.config.BannerConfig
import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.core.adcolony.config.AdColonyConfig
import com.lorrafen.ads.admob.config.AdMobConfig
import com.lorrafen.ads.amazon.config.AmazonConfig
import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.facebook.config.FacebookConfig
import com.lorrafen.ads.inneractive.config.InneractiveConfig
import com.lorrafen.ads.network.mopub.config.AdConfig
import com.lorrafen.ads.pubnative.config.PubNativeConfig
import com.lorrafen.ads.smaato.config.SmaatoConfig
import com.lorrafen.ads.unity.config.UnityConfig
import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * As a data class, its equality compares all nineteen properties. The repository's
 * distinctUntilChanged stream relies on that equality to drop repeated configs. Whether two
 * configs built from the same input compare equal therefore also depends on each section type's
 * own equals. The generated copy lets a caller replace a single section while keeping the other
 * eighteen.
 */
data class AdsConfigImpl(
    override val isEnabled: Boolean,
    override val moPubConfig: AdConfig,
    override val adMobConfig: AdMobConfig,
    override val amazonConfig: AmazonConfig,
    override val bidMachineConfig: BidMachineConfig,
    override val facebookConfig: FacebookConfig,
    override val pubNativeConfig: PubNativeConfig,
    override val smaatoConfig: SmaatoConfig,
    override val inneractiveConfig: InneractiveConfig,
    override val unityConfig: UnityConfig,
    override val adColonyConfig: AdColonyConfig,
    override val mediatorConfig: MediatorConfig,
    override val bannerConfig: BannerConfig,
    override val interstitialConfig: InterstitialConfig,
    override val rewardedConfig: RewardedConfig,
    override val nativeAdConfig: NativeAdConfig,
    override val openAdConfig: OpenAdConfig,
    override val safetyConfig: SafetyConfig,
    override val analyticsConfig: AnalyticsConfig
) : AdsConfig
