package ads

import app.analytics.AnalyticsConfig
import ads.admob2.AdMobConfig
import bannerconfig.BannerConfig
import com.lorrafen.ads.bidmachine.config.BidMachineConfig
import interstitial.ViewListener
import ads.ironsource2.IronSourceConfig
import app.ads.config.AdConfigMapper
import mediation.config.MaxConfig
import rewarded.RewardedConfig
import app.testing2.TestingConfig
import com.lorrafen.ads.unity.config.UnityConfig

/**
 * Aggregated ads settings, with a global switch and one config per ad network and per ad slot.
 */
interface AdsConfig {

    /**
     * Config for inter slot
     */
    val interstitialConfig: ViewListener

    /**
     * Config for Analytics module
     */
    val analyticsConfig: AnalyticsConfig

    /**
     * Config for BidMachine networkDef
     */
    val bidMachineConfig: BidMachineConfig

    /**
     * Config for Testing module
     */
    val testingConfig: TestingConfig

    /**
     * Config for Unity networkDef
     */
    val unityConfig: UnityConfig

    /**
     * Config for IronSource networkDef
     */
    val ironSourceConfig: IronSourceConfig

    /**
     * Config for AppLovinMax networkDef
     */
    val maxConfig: MaxConfig

    /**
     * Config for rewarded slot
     */
    val rewardedConfig: RewardedConfig

    /**
     * Config for AdMob networkDef
     */
    val adMobConfig: AdMobConfig

    /**
     * Whether the ads module is enabled.
     */
    val isEnabled: Boolean

    /**
     * Config for banner slot
     */
    val bannerConfig: BannerConfig

    /**
     * Every call maps a null DTO to a new instance, so all default values come from
     * AdConfigMapper.
     */
    companion object {
        /**
         * Creates a new default configuration, used as a fallback when no config is available.
         */
        fun createDefault(): AdsConfig = AdConfigMapper().toConfig(null)
    }
}
