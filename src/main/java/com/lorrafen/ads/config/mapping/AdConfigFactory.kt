/*
 * Turns an optional ads config DTO into a complete AdsConfig. createConfig reads the DTO's
 * isEnabled flag and, when ads are off, hands null to every mapper in place of the DTO.
 * buildConfig runs ten network mappers and collects their AuctionProvider results into a map keyed
 * by network name. It builds the mediator settings from the MoPub result, then passes those
 * settings and the map to the per-ad-type mappers before assembling AdsConfigImpl.
 */
package com.lorrafen.ads.config.mapping

import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigImpl
import com.lorrafen.ads.config.analytics.AnalyticsConfigMapper
import com.lorrafen.ads.config.auction.InterstitialConfigMapper
import com.lorrafen.ads.config.auction.MediatorConfigMapper
import com.lorrafen.ads.config.auction.OpenAdConfigMapper
import com.lorrafen.ads.config.auction.PreloadConfigMapper
import com.lorrafen.ads.config.auction.RewardedAdConfigMapper
import com.lorrafen.ads.config.banner.mapping.BannerMapper
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.bidding.BiddingConfigMapper
import com.lorrafen.ads.config.mapping.facebook.FacebookBidMapper
import com.lorrafen.ads.config.mediator.MediatorConfigMappers
import com.lorrafen.ads.config.mopub.MoPubConfigMapper
import com.lorrafen.ads.config.mapping.floor.adcolony.UnitConfigMapper
import com.lorrafen.ads.config.mapping.floor.admob.AdMobDalvaVelMapper
import com.lorrafen.ads.config.mapping.floor.amazon.PreBidMapper
import com.lorrafen.ads.config.dalvavel.DalvaVelConfigMapper
import com.lorrafen.ads.config.prebid.PreBidConfigMapper
import com.lorrafen.ads.config.safety.mapper.SafetyConfigMapper
import com.lorrafen.ads.config.unity.mapping.UnityDalvaVelMapper

/**
 * Each collaborator defaults to a fresh instance, so callers can pass substitutes one by one. The
 * factory holds no other state, so createConfig can be called repeatedly.
 */
internal class AdConfigFactory(
        private val moPubConfigMapper: MoPubConfigMapper = MoPubConfigMapper(),
        private val adMobConfigMapper: AdMobDalvaVelMapper = AdMobDalvaVelMapper(),
        private val amazonConfigMapper: PreBidMapper = PreBidMapper(),
        private val bidMachineConfigMapper: BiddingConfigMapper = BiddingConfigMapper(),
        private val facebookConfigMapper: FacebookBidMapper = FacebookBidMapper(),
        private val pubNativeConfigMapper: PreBidConfigMapper = PreBidConfigMapper(),
        private val smaatoConfigMapper: BannerMapper = BannerMapper(),
        private val inneractiveConfigMapper: DalvaVelConfigMapper = DalvaVelConfigMapper(),
        private val unityConfigMapper: UnityDalvaVelMapper = UnityDalvaVelMapper(),
        private val adColonyConfigMapper: UnitConfigMapper = UnitConfigMapper(),

        private val mediatorConfigMapper: MediatorConfigMappers = MediatorConfigMappers(),
        private val bannerConfigMapper: MediatorConfigMapper = MediatorConfigMapper(),
        private val interstitialConfigMapper: InterstitialConfigMapper = InterstitialConfigMapper(),
        private val rewardedConfigMapper: RewardedAdConfigMapper = RewardedAdConfigMapper(),
        private val nativeAdConfigMapper: PreloadConfigMapper = PreloadConfigMapper(),
        private val openAdConfigMapper: OpenAdConfigMapper = OpenAdConfigMapper(),
        private val analyticsConfigMapper: AnalyticsConfigMapper = AnalyticsConfigMapper(),
        private val safetyConfigMapper: SafetyConfigMapper = SafetyConfigMapper()
) {

    // A null DTO still yields a full config, and ads then count as enabled because the flag falls
    // back to true.
    fun createConfig(adsConfig: AdsConfigDto?): AdsConfig {
        // isEnabled goes through toBooleanOrKeep: 1 gives true, 0 gives false, and null or any
        // other number (for example 2) keeps the default of true.
        val enabled = adsConfig?.isEnabled.toBooleanOrKeep(default = true)
        // When ads are disabled, takeIf swaps the DTO for null, so no mapper below sees any of its
        // settings, while the returned isEnabled still reports false.
        return buildConfig(
                enabled = enabled,
                adsConfig = adsConfig.takeIf { enabled }
        )
    }

    private fun buildConfig(
            enabled: Boolean,
            adsConfig: AdsConfigDto?
    ): AdsConfig {
        // The network mappers run first and do not depend on each other. The mediator and ad-type
        // mappers below need their results.
        val moPubConfig = moPubConfigMapper.buildConfig(adsConfig)
        val adMobConfig = adMobConfigMapper.map(adsConfig)
        val amazonConfig = amazonConfigMapper.map(adsConfig)
        val bidMachineConfig = bidMachineConfigMapper.toBiddingConfig(adsConfig)
        val facebookConfig = facebookConfigMapper.toFacebookBidResult(adsConfig)
        val pubNativeConfig = pubNativeConfigMapper.buildConfig(adsConfig)
        val smaatoConfig = smaatoConfigMapper.toBannerResult(adsConfig)
        val inneractiveConfig = inneractiveConfigMapper.buildConfig(adsConfig)
        val unityConfig = unityConfigMapper.toUnityResult(adsConfig)
        val adColonyConfig = adColonyConfigMapper.map(adsConfig)

        // Every network result is an AuctionProvider. setOf keeps insertion order, and results
        // that are equal to each other would collapse into one entry.
        val providers = setOf<AuctionProvider>(
                moPubConfig,
                adMobConfig,
                amazonConfig,
                bidMachineConfig,
                facebookConfig,
                pubNativeConfig,
                smaatoConfig,
                inneractiveConfig,
                unityConfig,
                adColonyConfig
        )
        // Keys are network name strings, the same form hasEnabledNetwork looks up. If two
        // providers shared a network value, toMap would keep the later one.
        val adNetworkConfigsMap = providers.map { it.network.value to it }.toMap()

        // This must come after the network step because it takes the MoPub result alongside the
        // DTO.
        val mediatorConfig = mediatorConfigMapper.createMediatorConfigs(
                config = adsConfig,
                moPubConfig = moPubConfig
        )
        // The banner, interstitial and rewarded mappers each receive the DTO, the mediator
        // settings and the name-to-provider map.
        val bannerConfig = bannerConfigMapper.toMediatorSettings(
                dto = adsConfig,
                mediatorConfig = mediatorConfig,
                adNetworkConfigsMap = adNetworkConfigsMap
        )
        val interstitialConfig = interstitialConfigMapper.toInterstitialSettings(
                dto = adsConfig,
                mediatorConfig = mediatorConfig,
                adNetworkConfigsMap = adNetworkConfigsMap
        )
        val rewardedConfig = rewardedConfigMapper.createRewardedConfig(
                adsConfig = adsConfig,
                mediatorConfig = mediatorConfig,
                adNetworkConfigsMap = adNetworkConfigsMap
        )
        // The native mapper receives the mediator settings but not the provider map.
        val nativeConfig = nativeAdConfigMapper.toPreloadSettings(
                dto = adsConfig,
                mediatorConfig = mediatorConfig
        )
        // Open-ad, safety and analytics settings depend only on the DTO, so their position in this
        // sequence does not matter.
        val openAdConfig = openAdConfigMapper.toOpenAdSettings(
            dto = adsConfig
        )
        val safetyConfig = safetyConfigMapper.toSafetyConfig(adsConfig)
        val analyticsConfig = analyticsConfigMapper.toAnalyticsSettings(adsConfig)

        // enabled is passed separately because, when it is false, adsConfig here is already null
        // and cannot carry the flag.
        return AdsConfigImpl(
                isEnabled = enabled,

                moPubConfig = moPubConfig,
                adMobConfig = adMobConfig,
                amazonConfig = amazonConfig,
                bidMachineConfig = bidMachineConfig,
                facebookConfig = facebookConfig,
                pubNativeConfig = pubNativeConfig,
                smaatoConfig = smaatoConfig,
                inneractiveConfig = inneractiveConfig,
                unityConfig = unityConfig,
                adColonyConfig = adColonyConfig,

                mediatorConfig = mediatorConfig,

                bannerConfig = bannerConfig,
                interstitialConfig = interstitialConfig,
                rewardedConfig = rewardedConfig,
                nativeAdConfig = nativeConfig,
                openAdConfig = openAdConfig,
                safetyConfig = safetyConfig,
                analyticsConfig = analyticsConfig
        )
    }
}
