/*
 * Holds Gson-parsed safety settings for three checks: ignored close clicks, ignored click-throughs
 * and broken render. Each check splits into interstitial and rewarded parts, and all three nested
 * classes use the same four JSON keys.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Each nested object is nullable, so a config without one check leaves that property null rather
 * than an empty object.
 */
internal data class SafetyConfigDto(
    @SerializedName("close_click_ignored")
    val closeClickIgnoredConfigDto: CloseClickIgnoredConfigDto? = null,
    @SerializedName("click_through_ignored")
    val clickThroughIgnoredConfigDto: ClickThroughIgnoredConfigDto? = null,
    @SerializedName("broken_render")
    val brokenRenderConfigDto: BrokenRenderConfigDto? = null
) {

    /**
     * Enable flags are Int, and networks are read into sets, so a network name repeated in the
     * JSON collapses to one entry.
     */
    data class CloseClickIgnoredConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String>? = null
    )

    data class ClickThroughIgnoredConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String>? = null
    )

    data class BrokenRenderConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String>? = null
    )
}
