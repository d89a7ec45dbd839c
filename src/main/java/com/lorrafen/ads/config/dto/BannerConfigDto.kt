/*
 * Holds banner ad settings parsed by Gson, with each JSON key bound to a Kotlin property by
 * @SerializedName. Flags arrive as nullable Int rather than Boolean, so callers decide how to read
 * them. PreBidConfigDto and DalvaVelConfigDto implement the PreBidConfig and DalvaVelConfig
 * interfaces, which lets other code read those blocks without depending on the DTO types.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, which gives the class a no-argument constructor. Gson then
 * leaves any key missing from the JSON as null, so each reader must apply its own fallback.
 */
data class BannerConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,

    @SerializedName("placements")
    val placements: Set<String>? = null,

    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,

    @SerializedName("refresh_strategy")
    val refreshStrategy: List<RefreshRateDto>? = null,

    @SerializedName("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,

    @SerializedName("show_strategy")
    val showStrategyConfig: ShowStrategyConfigDto? = null,

    @SerializedName("prebid")
    val preBidConfig: PreBidConfigDto? = null,

    @SerializedName("mediator")
    val mediatorConfig: MediatorConfigDto? = null,

    @SerializedName("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null,
) {

    /**
     * Element type of refreshStrategy; time_show_by_network is a string-keyed map kept beside the
     * single time_show value.
     */
    data class RefreshRateDto(
        @SerializedName("time_show")
        val defaultTimeShowSeconds: Long? = null,

        @SerializedName("time_show_by_network")
        val timeShowByNetworkSeconds: Map<String, Long>? = null,

        @SerializedName("precache_time")
        val preCacheTimeSeconds: Long? = null,

        @SerializedName("switch_barrier")
        val switchBarrier: Int? = null,
    )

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
        override val firstAttemptTimeout: Long? = null,
    ) : PreBidConfig

    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
    )

    /**
     * Unlike PreBidConfigDto, prices here are Double, and there is one minPrice with no
     * per-network map.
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
        override val networks: Set<String>? = null,
    ) : DalvaVelConfig

    data class ShowStrategyConfigDto(
        @SerializedName("start")
        val start: StartConfigStrategyDto? = null,

        @SerializedName("stop")
        val stop: StopConfigStrategyDto? = null,
    ) {
        /**
         * Properties are var, unlike the other DTOs, so values can be reassigned after parsing.
         */
        data class StartConfigStrategyDto(
            @SerializedName("session_time")
            var sessionTime: Long? = null,

            @SerializedName("needed_count")
            var neededCount: Int? = null,

            @SerializedName("level_attempt")
            var levelAttempt: Int? = null,
        )

        /**
         * Carries the start block's three keys plus impression_count.
         */
        data class StopConfigStrategyDto(
            @SerializedName("session_time")
            var sessionTime: Long? = null,

            @SerializedName("needed_count")
            var neededCount: Int? = null,

            @SerializedName("level_attempt")
            var levelAttempt: Int? = null,

            @SerializedName("impression_count")
            var impressionCount: Int? = null,
        )
    }
}
