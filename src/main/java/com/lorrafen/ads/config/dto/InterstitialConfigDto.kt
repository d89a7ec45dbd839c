/*
 * Holds the interstitial and rewarded ad settings that Gson reads from JSON through SerializedName
 * keys, with nested objects for the game data, prebid, mediator and dalvavel sections. Every field
 * is nullable with a null default, so a key missing from the JSON leaves its field null instead of
 * failing the parse. Flags arrive as Int values, not booleans. The prebid and dalvavel sections
 * implement PreBidConfig and DalvaVelConfig, so their parsed values can be passed on as those
 * types.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

internal data class InterstitialConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("placements") val placements: Set<String>? = null,
    @SerializedName("inter_delay") val interDelaySeconds: Long? = null,
    @SerializedName("rewarded_delay") val rewardedDelaySeconds: Long? = null,
    @SerializedName("retry_strategy") val retryStrategy: List<Long>? = null,
    @SerializedName("show_without_connection") val shouldShowWithoutConnection: Int? = null,
    @SerializedName("wait_dalvavel") val shouldWaitDalvaVel: Int? = null,
    @SerializedName("game_data") val gameDataConfig: GameDataConfigDto? = null,
    @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null,
    @SerializedName("mediator") val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
) {

    data class GameDataConfigDto(
        @SerializedName("level_attempt") val levelAttempt: Int? = null,
        @SerializedName("first_placements") val firstPlacements: Set<String>? = null
    )

    /**
     * JSON keys such as 1st_imp_auction begin with a digit and cannot be Kotlin property names, so
     * SerializedName binds them to firstAttemptEnabled and firstAttemptTimeout.
     */
    data class PreBidConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("min_price") override val defaultMinPrice: Float? = null,
        @SerializedName("min_price_by_network") override val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null,
        @SerializedName("1st_imp_auction") override val firstAttemptEnabled: Int? = null,
        @SerializedName("1st_imp_tmax") override val firstAttemptTimeout: Long? = null
    ) : PreBidConfig

    /**
     * Overrides the members of DalvaVelConfig, so code that reads through that interface gets
     * these parsed values, any of which may be null.
     */
    data class DalvaVelConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("tmax")
        override val auctionTimeoutMillis: Long? = null,
        @SerializedName("min_price") override val minPrice: Double? = null,
        @SerializedName("price_floor_step") override val priceFloorStep: Double? = null,
        @SerializedName("networks") override val networks: Set<String>? = null
    ) : DalvaVelConfig

    data class MediatorConfigDto(
        @SerializedName("enabled") val isEnabled: Int? = null
    )
}
