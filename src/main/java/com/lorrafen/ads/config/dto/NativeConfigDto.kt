/*
 * Holds native ad settings parsed by Gson, where a JSON key that is absent leaves its nullable
 * field null.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

internal data class NativeConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("placements") val placements: Set<String>? = null,
    @SerializedName("retry_strategy") val retryStrategy: List<Long>? = null
)
