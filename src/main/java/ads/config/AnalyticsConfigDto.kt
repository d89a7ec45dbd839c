/*
 * Holds seven-day average ad metrics read from the analytics_events object of the ad
 * configuration.
 */
package ads.config

import com.google.gson.annotations.SerializedName

/**
 * Each metric is nullable, so a missing key stays null rather than zero.
 */
internal data class AnalyticsConfigDto(
    @SerializedName(value = "ad_fire_avg_time_7d")
    val averageTime7d: Long? = null,
    @SerializedName(value = "ad_fire_avg_click_7d")
    val averageClick7d: Int? = null,
    @SerializedName(value = "ad_fire_avg_banner_impression_7d")
    val averageBannerImpression7d: Int? = null,
    @SerializedName(value = "ad_fire_avg_impression_7d")
    val averageInterImpression7d: Int? = null,
)
