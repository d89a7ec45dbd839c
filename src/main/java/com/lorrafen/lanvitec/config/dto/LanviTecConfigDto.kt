/*
 * Top-level configuration read by Gson: one placement config for main, one for rewarded, and two
 * cache-error thresholds, all nullable.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

internal data class LanviTecConfigDto(
    @SerializedName("main")
    var main: PlacementConfigDto? = null,

    @SerializedName("rewarded")
    var rewarded: PlacementConfigDto? = null,

    @SerializedName("cache_error_analytics_threshold")
    var cacheErrorAnalyticsThreshold: Int? = null,

    @SerializedName("cache_error_skip_threshold")
    var cacheErrorSkipThreshold: Int? = null
) {
    /**
     * Replaces the generated data-class string so the placements print as mainConfig and
     * rewardedConfig.
     */
    override fun toString(): String {
        return "LanviTecConfigDto(mainConfig=$main, rewardedConfig=$rewarded, " +
                "cacheErrorAnalyticsThreshold=$cacheErrorAnalyticsThreshold, " +
                "cacheErrorSkipThreshold=$cacheErrorSkipThreshold)"
    }
}
