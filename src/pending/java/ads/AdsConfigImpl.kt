/*
 * Holds one complete ads configuration, the per-network and per-slot settings plus the mediator
 * network, as an AdsConfig implementation.
 */
package ads

import com.lorrafen.ads.AdNetwork
import app.analytics.AnalyticsConfig
import ads.admob2.AdMobConfig
import bannerconfig.BannerConfig
import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import interstitial.ViewListener
import ads.ironsource2.IronSourceConfig
import mediation.config.MaxConfig
import rewarded.RewardedConfig
import app.testing2.TestingConfig
import com.lorrafen.ads.unity.config.UnityConfig

/**
 * As a data class, equals compares all twelve fields, which is what distinctUntilChanged in
 * AdsConfigRepository relies on when configs are of this type.
 */
internal data class AdsConfigImpl(
    override val isEnabled: Boolean,
    val mediatorNetwork: AdNetwork,
    override val maxConfig: MaxConfig,
    override val adMobConfig: AdMobConfig,
    override val bidMachineConfig: BidMachineConfig,
    override val unityConfig: UnityConfig,
    override val ironSourceConfig: IronSourceConfig,
    override val bannerConfig: BannerConfig,
    override val interstitialConfig: ViewListener,
    override val rewardedConfig: RewardedConfig,
    override val analyticsConfig: AnalyticsConfig,
    override val testingConfig: TestingConfig
) : AdsConfig
