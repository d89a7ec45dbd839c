/*
 * Describes the rewarded-ad section of a JSON config as read by Gson, with nested objects for
 * prebid, mediator and dalvavel settings. Flags arrive as Int rather than Boolean, and every field
 * is nullable, so a missing key stays null for later code to resolve.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin generates a no-argument constructor,
 * so Gson leaves null in any property whose key is absent.
 */
internal data class RewardedConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String>? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName("show_without_connection")
    val shouldShowWithoutConnection: Int? = null,
    @SerializedName("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName("prebid")
    val preBidConfig: PreBidConfigDto? = null,
    @SerializedName("mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null
) {

    /**
     * The parsed fields are themselves the PreBidConfig overrides, so this DTO is that interface's
     * implementation.
     */
    data class PreBidConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("min_price")
        override val defaultMinPrice: Float? = null,
        @SerializedName("min_price_by_network")
        override val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null,
        @SerializedName("1st_imp_auction")
        override val firstAttemptEnabled: Int? = null,
        @SerializedName("1st_imp_tmax")
        override val firstAttemptTimeout: Long? = null
    ) : PreBidConfig

    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null
    )

    /**
     * Like the prebid DTO, this exposes its nullable values directly through DalvaVelConfig.
     */
    data class DalvaVelConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("tmax")
        override val auctionTimeoutMillis: Long? = null,
        @SerializedName("min_price")
        override val minPrice: Double? = null,
        @SerializedName("price_floor_step")
        override val priceFloorStep: Double? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null
    ) : DalvaVelConfig

}
