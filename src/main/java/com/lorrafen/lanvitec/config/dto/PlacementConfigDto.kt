/*
 * Pairs a placement's enabled flag, read as a nullable Int, with its campaign list.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

internal data class PlacementConfigDto(
    @SerializedName("enabled")
    val enabled: Int? = null,

    @SerializedName("campaigns")
    var campaigns: List<CampaignDto>? = null
)
