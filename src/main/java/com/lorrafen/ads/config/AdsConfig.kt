package com.lorrafen.ads.config

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.config.mapping.AdConfigFactory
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
 * Describe ads config data.
 */
interface AdsConfig {

    /**
     * empty() is what AdConfigFactory produces for null input. AdsConfigRepository uses it when
     * parsing fails before any config exists, and when the first config does not arrive within one
     * second. Every AdsConfig member must therefore have a usable value even with no source data.
     */
    companion object {

        /**
         * Return empty config.
         */
        fun empty(): AdsConfig = AdConfigFactory().createConfig(null)

    }

    /**
     * Main ads switch.
     */
    val isEnabled: Boolean

    /**
     * Describe config for MoPub network.
     */
    val moPubConfig: AdConfig

    /**
     * Describe config for AdMob network.
     */
    val adMobConfig: AdMobConfig

    /**
     * Describe config for Amazon network.
     */
    val amazonConfig: AmazonConfig

    /**
     * Describe config for BidMachine network.
     */
    val bidMachineConfig: BidMachineConfig

    /**
     * Describe config for Facebook network.
     */
    val facebookConfig: FacebookConfig

    /**
     * Describe config for PubNative network.
     */
    val pubNativeConfig: PubNativeConfig

    /**
     * Describe config for Smaato network.
     */
    val smaatoConfig: SmaatoConfig

    /**
     * Describe config for Inneractive network.
     */
    val inneractiveConfig: InneractiveConfig

    /**
     * Describe config for Unity network.
     */
    val unityConfig: UnityConfig

    /**
     * Describe config for AdColony network.
     */
    val adColonyConfig: AdColonyConfig

    /**
     * Describe mediator config.
     */
    val mediatorConfig: MediatorConfig

    /**
     * Describe config for banner.
     */
    val bannerConfig: BannerConfig

    /**
     * Describe config for interstitial.
     */
    val interstitialConfig: InterstitialConfig

    /**
     * Describe config for rewarded.
     */
    val rewardedConfig: RewardedConfig

    /**
     * Describe config for native.
     */
    val nativeAdConfig: NativeAdConfig

    /**
     * Describe config for OpenAd.
     */
    val openAdConfig: OpenAdConfig

    /**
     * Describe config for the safety flow.
     */
    val safetyConfig: SafetyConfig

    /**
     * Describe config for analytics.
     */
    val analyticsConfig: AnalyticsConfig

}
