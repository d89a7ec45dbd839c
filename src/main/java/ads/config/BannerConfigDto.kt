/*
 * Describes banner ad settings parsed by Gson: placements, retry delays, a list of refresh rules,
 * and nested blocks for a mediator and for the DalvaVel post-bid layer. DalvaVelConfigDto is
 * exposed through the DalvaVelConfig interface, while the mediator and refresh DTOs are plain
 * nested data classes. Every field is nullable with a null default, so absent keys arrive as null.
 */
package ads.config

import com.google.gson.annotations.SerializedName

/**
 * Flags such as enabled, wait_dalvavel, auto_reuse and adaptive are JSON numbers, not booleans. A
 * true or false there fails the Gson parse. Duplicate placements collapse into one set entry.
 */
internal data class BannerConfigDto(
    @SerializedName(value = "enabled")
    val isEnabled: Int? = null,
    @SerializedName(value = "placements")
    val placements: Set<String>? = null,
    @SerializedName(value = "retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName(value = "refresh_strategy")
    val refreshStrategy: List<RefreshRateDto>? = null,
    @SerializedName(value = "wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName(value = "mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName(value = "dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null,
    @SerializedName(value = "thread_count_limit")
    val threadCountLimit: Int? = null,
    @SerializedName(value = "auto_reuse")
    val autoReuse: Int? = null,
    @SerializedName(value = "adaptive")
    val adaptive: Int? = null,
) {
    /**
     * One refresh rule holds a default show time in seconds, optional per-network overrides keyed
     * by network string, a pre-cache time in seconds and an integer switch barrier.
     */
    internal data class RefreshRateDto(
        @SerializedName(value = "time_show")
        val defaultTimeShowSeconds: Long? = null,
        @SerializedName(value = "time_show_by_network")
        val timeShowByNetworkSeconds: Map<String, Long>? = null,
        @SerializedName(value = "precache_time")
        val preCacheTimeSeconds: Long? = null,
        @SerializedName(value = "switch_barrier")
        val switchBarrier: Int? = null,
    )

    /**
     * This class implements DalvaVelConfig, so the JSON key "tmax" reaches callers as
     * auctionTimeoutMillis, in milliseconds.
     */
    internal data class DalvaVelConfigDto(
        @SerializedName(value = "enabled")
        override val isEnabled: Int? = null,
        @SerializedName(value = "tmax")
        override val auctionTimeoutMillis: Long? = null,
        @SerializedName(value = "min_price")
        override val minPrice: Double? = null,
        @SerializedName(value = "price_floor_step")
        override val priceFloorStep: Double? = null,
        @SerializedName(value = "networks")
        override val networks: Set<String>? = null,
    ) : DalvaVelConfig

    /**
     * Reads the same JSON key tmax as DalvaVelConfigDto but names it timeout and does not
     * implement DalvaVelConfig, so no interface fixes its unit.
     */
    internal data class MediatorConfigDto(
        @SerializedName(value = "enabled")
        val isEnabled: Int? = null,
        @SerializedName(value = "network")
        val network: String? = null,
        @SerializedName(value = "tmax")
        val timeout: Long? = null,
    )
}
