/*
 * Holds open-ad settings parsed by Gson: an Int enable flag, the ad unit id and a retry list, each
 * null when absent.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

internal data class OpenAdConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("adunit") val adUnitId: String? = null,
    @SerializedName("retry_strategy") val retryStrategy: List<Long>? = null
)
