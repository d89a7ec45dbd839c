/*
 * Gson maps the JSON ads config onto this DTO: a top-level enabled flag plus one nested section
 * each for ad formats, networks, safety and analytics.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so keys absent from the JSON stay null; enabled is
 * read as an Int, not a Boolean.
 */
internal data class AdsConfigDto(

    @SerializedName("enabled")
    val isEnabled: Int? = null,

    @SerializedName("banner")
    val bannerConfig: BannerConfigDto? = null,

    @SerializedName("interstitial")
    val interstitialConfig: InterstitialConfigDto? = null,

    @SerializedName("rewarded")
    val rewardedConfig: RewardedConfigDto? = null,

    @SerializedName("native")
    val nativeConfig: NativeConfigDto? = null,

    @SerializedName("open_ads")
    val openAdConfig: OpenAdConfigDto? = null,

    @SerializedName("networks")
    val networksConfig: NetworksConfigDto? = null,

    @SerializedName("safety")
    val safetyConfig: SafetyConfigDto? = null,

    @SerializedName("analytics_events")
    val analyticsConfig: AnalyticsConfigDto? = null

)
