/*
 * Turns an optional AdsConfigDto into an AdsConfig. toConfig first decides whether ads are
 * enabled. buildConfig then resolves the mediator networks, runs each network's mapper and hands
 * lookup maps of those network configs to the banner, interstitial and rewarded mappers. Each
 * mapper is a constructor parameter with a default instance, so any one can be replaced.
 */
package app.ads.config

import ads.AdsConfig
import ads.AdsConfigImpl
import ads.admob.dalvavel2.AdMobDalvaVelMapper
import ads.config.AdsConfigDto
import analyticsconfig.AnalyticsConfigMapper
import app.mediator.MediatorConfigMapper
import bidmachineconfig.BidMachineConfigMapper
import com.lorrafen.ads.AdNetwork
import ironsourceconfig.IronSourceConfigMapper
import mediator.config.BannerConfigMapper
import mediator.config.InterstitialConfigMapper
import mediator.config.RewardedConfigMapper
import dalvavel.DalvaVelConfigResolver as UnityConfigMapper
import testing.TestingConfigMapper

internal class AdConfigMapper(
    private val maxConfigMapper: MediatorConfigMapper = MediatorConfigMapper(),
    private val adMobConfigMapper: AdMobDalvaVelMapper = AdMobDalvaVelMapper(),
    private val bidMachineConfigMapper: BidMachineConfigMapper = BidMachineConfigMapper(),
    private val unityConfigMapper: UnityConfigMapper = UnityConfigMapper(),
    private val ironSourceConfigMapper: IronSourceConfigMapper = IronSourceConfigMapper(),
    private val bannerConfigMapper: BannerConfigMapper = BannerConfigMapper(),
    private val interstitialConfigMapper: InterstitialConfigMapper = InterstitialConfigMapper(),
    private val rewardedConfigMapper: RewardedConfigMapper = RewardedConfigMapper(),
    private val analyticsConfigMapper: AnalyticsConfigMapper = AnalyticsConfigMapper(),
    private val testingConfigMapper: TestingConfigMapper = TestingConfigMapper(),
) {
    /**
     * Used for missing or unrecognised mediator networks, and passed on to the per-ad-type
     * mappers.
     */
    private val defaultNetwork: AdNetwork = AdNetwork.APPLOVIN_MAX

    // Missing or unknown mediator networks fall back to the default network.
    private fun resolveNetworks(dto: AdsConfigDto?): Set<AdNetwork> =
        listOf(
            dto?.bannerConfig?.mediatorConfig?.network,
            dto?.interstitialConfig?.mediatorConfig?.network,
            dto?.rewardedConfig?.mediatorConfig?.network,
        ).map { network -> network?.let { AdNetwork.fromValue(it) } ?: defaultNetwork }
            .toSet()

    private fun buildConfig(isAdsEnabled: Boolean, dto: AdsConfigDto?): AdsConfig {
        val networks = resolveNetworks(dto)
        // toSet keeps insertion order, so this is the banner's resolved network. For example, a
        // missing banner network with an interstitial set to another network still yields
        // APPLOVIN_MAX.
        val mediatorNetwork = networks.firstOrNull() ?: defaultNetwork
        // The MAX mapper is told whether any of the three ad types resolved to APPLOVIN_MAX.
        val maxConfig = maxConfigMapper.toMediatorConfig(dto, networks.contains(AdNetwork.APPLOVIN_MAX))
        val adMobConfig = adMobConfigMapper.mapToConfig(dto)
        val bidMachineConfig = bidMachineConfigMapper.toConfig(dto)
        val unityConfig = unityConfigMapper.resolve(dto)
        val ironSourceConfig = ironSourceConfigMapper.toConfig(dto)

        // This map is keyed by the AdNetwork enum, while the next one is keyed by each network's
        // value.
        val maxConfigsByNetwork = listOf(maxConfig).associateBy { it.adNetwork }
        // If two configs report the same adNetwork value, associateBy keeps the last one in list
        // order.
        val networkConfigsByValue = listOf(adMobConfig, bidMachineConfig, unityConfig, ironSourceConfig).associateBy { it.adNetwork.value }
        // Adds a key so that ADMOB_NATIVE lookups resolve to the AdMob config; map plus replaces
        // any existing entry with that key.
        val networkConfigsWithNative = networkConfigsByValue + (AdNetwork.ADMOB_NATIVE.value to adMobConfig)

        // The three ad-type mappers all receive the same dto, lookup maps and default network.
        return AdsConfigImpl(
            isEnabled = isAdsEnabled,
            mediatorNetwork = mediatorNetwork,
            maxConfig = maxConfig,
            adMobConfig = adMobConfig,
            bidMachineConfig = bidMachineConfig,
            unityConfig = unityConfig,
            ironSourceConfig = ironSourceConfig,
            bannerConfig = bannerConfigMapper.toConfig(dto, maxConfigsByNetwork, networkConfigsWithNative, defaultNetwork),
            interstitialConfig = interstitialConfigMapper.toConfig(dto, maxConfigsByNetwork, networkConfigsWithNative, defaultNetwork),
            rewardedConfig = rewardedConfigMapper.toConfig(dto, maxConfigsByNetwork, networkConfigsWithNative, defaultNetwork),
            analyticsConfig = analyticsConfigMapper.toConfig(dto),
            testingConfig = testingConfigMapper.toConfig(dto),
        )
    }

    fun toConfig(dto: AdsConfigDto?): AdsConfig {
        // True is passed as the default for an absent dto or isEnabled value.
        val isAdsEnabled = ValueUtils.valueOrDefault(dto?.isEnabled, true)
        // When ads are disabled, the dto is dropped and every mapper receives null, so the result
        // holds whatever each mapper builds from no input, with isEnabled false.
        return buildConfig(isAdsEnabled, if (!isAdsEnabled) null else dto)
    }
}
