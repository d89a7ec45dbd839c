/*
 * Describes the JSON body posted to the sync endpoint, mapping Kotlin property names to the
 * server's snake_case keys through Gson's SerializedName. The nested classes carry the app consent
 * state and the ads consent with optional GDPR and CCPA parts, next to app, build, OS and module
 * versions.
 */
package com.lorrafen.sync.dto

import com.google.gson.annotations.SerializedName

data class SyncRequestDto(
    @SerializedName("consent_easy")
    val consentEasyData: ConsentEasyDto,
    @SerializedName("consent_ads")
    val consentAdsData: ConsentAdsDto,
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("build_number")
    val buildNumber: String,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("ads_module_version")
    val moduleVersion: String
) {
    data class ConsentEasyDto(
        @SerializedName("state")
        val state: Int,
        @SerializedName("date")
        val date: String
    )

    /**
     * gdpr and ccpa may be null, and Gson omits null fields by default. The applies key is filled
     * from region, and limit_ad_tracking from lat.
     */
    data class ConsentAdsDto(
        @SerializedName("gdpr")
        val gdprData: GdprDto?,
        @SerializedName("ccpa")
        val ccpaData: CcpaDto?,
        @SerializedName("applies")
        val region: Int,
        @SerializedName("limit_ad_tracking")
        val lat: Int
    ) {
        /**
         * Consent and legitimate interest values are sent as strings, and the partner map is
         * written under the key "bool".
         */
        data class GdprDto(
            @SerializedName("vendor_list_version")
            val vendorListVersion: Int,
            @SerializedName("consent_language")
            val language: String,
            @SerializedName("purpose_consents")
            val purposeConsents: String,
            @SerializedName("purpose_legitimate_interests")
            val purposeLegitimateInterests: String,
            @SerializedName("vendor_consents")
            val vendorConsents: String,
            @SerializedName("vendor_legitimate_interests")
            val vendorLegitimateInterests: String,
            @SerializedName("bool")
            val adsPartnerListData: Map<String, Int>,
            @SerializedName("date")
            val date: String
        )

        /**
         * The do-not-sell setting is sent as an integer under the key state.
         */
        data class CcpaDto(
            @SerializedName("state")
            val isDoNotSellMyDataEnabled: Int,
            @SerializedName("date")
            val date: String
        )
    }

}
