/*
 * Maps the root ad configuration JSON onto nested Gson DTOs: one global enabled flag plus one
 * object each for banner, interstitial, rewarded, networks, safety, analytics and testing.
 */
package ads.config

import com.google.gson.annotations.SerializedName
import com.lorrafen.ads.config.dto.SafetyConfigDto

/**
 * Every property is nullable with a null default, so a key absent from the JSON leaves that
 * section null and readers must handle it.
 */
internal data class AdsConfigDto(
    @SerializedName(value = "enabled")
    val isEnabled: Int? = null,
    @SerializedName(value = "banner")
    val bannerConfig: BannerConfigDto? = null,
    @SerializedName(value = "interstitial")
    val interstitialConfig: InterstitialConfigDto? = null,
    @SerializedName(value = "rewarded")
    val rewardedConfig: RewardedConfigDto? = null,
    @SerializedName(value = "networks")
    val networksConfig: NetworksConfigDto? = null,
    @SerializedName(value = "safety")
    val safetyConfig: SafetyConfigDto? = null,
    @SerializedName(value = "analytics_events")
    val analyticsConfig: AnalyticsConfigDto? = null,
    @SerializedName(value = "testing")
    val testingConfig: TestingConfigDto? = null,
)
