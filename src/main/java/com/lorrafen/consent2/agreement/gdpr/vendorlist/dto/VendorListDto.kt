/*
 * Gson deserializes the vendor list JSON into this shape: version numbers, a last-updated date,
 * and maps of purposes, features, stacks and vendors keyed by JSON object key. Stacks and vendors
 * refer to purposes and features only by integer id, so callers resolve those ids against the
 * top-level maps. Every property defaults to null, so a missing key stays null and readers must
 * check each value.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

data class VendorListDto(
    @SerializedName("gvlSpecificationVersion")
    val vendorListSpecificationVersion: Int? = null,

    @SerializedName("vendorListVersion")
    val vendorListVersion: Int? = null,

    @SerializedName("tcfPolicyVersion")
    val tcfPolicyVersion: Int? = null,

    @SerializedName("lastUpdated")
    val lastUpdatedDate: Date? = null,

    @SerializedName("purposes")
    val purposes: Map<String, PurposeDto>? = null,

    @SerializedName("specialPurposes")
    val specialPurposes: Map<String, PurposeDto>? = null,

    @SerializedName("features")
    val features: Map<String, PurposeDto>? = null,

    @SerializedName("specialFeatures")
    val specialFeatures: Map<String, PurposeDto>? = null,

    @SerializedName("stacks")
    val stacks: Map<String, StackDto>? = null,

    @SerializedName("vendors")
    val vendors: Map<String, VendorDto>? = null
) {
    /**
     * One shape serves all four purpose and feature maps; any key an entry lacks stays null.
     */
    data class PurposeDto(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("descriptionLegal")
        val descriptionLegal: String? = null,

        @SerializedName("consentable")
        val isConsentable: Boolean? = null,

        @SerializedName("rightToObject")
        val hasRightToObject: Boolean? = null
    )

    /**
     * For example, purposeIds [1, 2] means the purposes whose id is 1 and 2.
     */
    data class StackDto(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("purposes")
        val purposeIds: List<Int>? = null,

        @SerializedName("specialFeatures")
        val specialFeatureIds: List<Int>? = null
    )

    /**
     * Unlike lastUpdated, deletedDate stays raw text and is not parsed into a Date.
     */
    data class VendorDto(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("purposes")
        val purposeIds: List<Int>? = null,

        @SerializedName("legIntPurposes")
        val legitimateInterestPurposeIds: List<Int>? = null,

        @SerializedName("flexiblePurposes")
        val flexiblePurposeIds: List<Int>? = null,

        @SerializedName("specialPurposes")
        val specialPurposeIds: List<Int>? = null,

        @SerializedName("features")
        val featureIds: List<Int>? = null,

        @SerializedName("specialFeatures")
        val specialFeatureIds: List<Int>? = null,

        @SerializedName("policyUrl")
        val policyUrl: String? = null,

        @SerializedName("deletedDate")
        val deletedDate: String? = null,

        @SerializedName("overflow")
        val overflow: OverflowDto? = null
    ) {

        // Null when the vendor has no overflow object.
        data class OverflowDto(
            @SerializedName("httpGetLimit")
            val httpGetLimit: Int? = null,
        )
    }
}
