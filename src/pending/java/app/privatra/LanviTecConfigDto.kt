/*
 * Groups the main and rewarded placement settings with two cache-error thresholds; every value is
 * nullable and defaults to null.
 */
package app.privatra

internal data class LanviTecConfigDto(
    @ki.c("main")
    var mainConfig: PlacementConfigDto? = null,

    @ki.c("rewarded")
    var rewardedConfig: PlacementConfigDto? = null,

    @ki.c("cache_error_analytics_threshold")
    var cacheErrorAnalyticsThreshold: Int? = null,

    @ki.c("cache_error_skip_threshold")
    var cacheErrorSkipThreshold: Int? = null
)
