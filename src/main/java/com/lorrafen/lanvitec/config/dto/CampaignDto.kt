/*
 * Holds the campaign fields common to every campaign DTO as Gson reads them from JSON keys; each
 * property stays null when its key is absent from the payload.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

internal open class CampaignDto {

    /**
     * Setters are private, so only Gson's reflective field writes and this class itself can assign
     * these values.
     */
    @SerializedName("s_start")
    var start: Int? = null
        private set

    // Filled by Gson only; no accessor is exposed.
    @SerializedName("promo_type")
    private var promoType: String? = null

    @SerializedName("promo_id")
    var promoId: String? = null
        private set

    @SerializedName("s_interval")
    var interval: Int? = null
        private set

    @SerializedName("s_count")
    var count: Int? = null
        private set

    @SerializedName("app_package_name")
    var appPackageName: String? = null
        private set

    @SerializedName("click_url")
    var clickUrl: String? = null
        private set

    @SerializedName("impression_url")
    var impressionUrl: String? = null
        private set

    @SerializedName("close_timer")
    var closeTimer: Long? = null
        private set
}
