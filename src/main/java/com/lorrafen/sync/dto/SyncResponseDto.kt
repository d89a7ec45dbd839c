/*
 * Holds the sync reply. Every field is nullable, so a reply lacking consent_ads or either string
 * leaves it null.
 */
package com.lorrafen.sync.dto

import com.google.gson.annotations.SerializedName

data class SyncResponseDto(
    @SerializedName("consent_ads")
    val consentAdsData: ConsentAdsDto? = null
) {
    data class ConsentAdsDto(
        @SerializedName("tcf_string")
        val tcfString: String? = null,
        @SerializedName("ccpa_string")
        val ccpaString: String? = null
    )
}
