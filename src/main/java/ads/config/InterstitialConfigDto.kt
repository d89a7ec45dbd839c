/*
 * Describes the interstitial ad settings that Gson reads from JSON, with @SerializedName binding
 * each property to its JSON key. Nested DTOs hold the game-data, mediator and post-bid blocks, and
 * the post-bid block is exposed through DalvaVelConfig. Every field is nullable and defaults to
 * null, so a missing key stays null and callers pick the fallback.
 */
package ads.config

import com.google.gson.annotations.SerializedName

/**
 * Flags such as isEnabled and shouldShowWithoutConnection are typed Int, not Boolean, so the JSON
 * must carry numbers for them. retryStrategy keeps the list order from the JSON.
 */
data class InterstitialConfigDto(
  @SerializedName("enabled") val isEnabled: Int? = null,
  @SerializedName("placements") val placements: Set<String>? = null,
  @SerializedName("inter_delay") val interDelaySeconds: Long? = null,
  @SerializedName("retry_strategy") val retryStrategy: List<Long>? = null,
  @SerializedName("show_without_connection") val shouldShowWithoutConnection: Int? = null,
  @SerializedName("wait_dalvavel") val shouldWaitDalvaVel: Int? = null,
  @SerializedName("game_data") val gameDataConfig: GameDataConfigDto? = null,
  @SerializedName("action_delay") val userActionDelay: Int? = null,
  @SerializedName("mediator") val mediatorConfig: MediatorConfigDto? = null,
  @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null,
  @SerializedName("thread_count_limit") val threadCountLimit: Int? = null,
) {
  /**
   * Read from the game_data key. firstPlacements is a Set, so duplicate names in the JSON array
   * collapse into one entry.
   */
  data class GameDataConfigDto(
    @SerializedName("level_attempt") val levelAttempt: Int? = null,
    @SerializedName("first_placements") val firstPlacements: Set<String>? = null,
  )

  /**
   * Implements DalvaVelConfig, so code that reads post-bid settings works for both ad types.
   */
  data class DalvaVelConfigDto(
    @SerializedName("enabled") override val isEnabled: Int? = null,
    @SerializedName("tmax") override val auctionTimeoutMillis: Long? = null,
    @SerializedName("min_price") override val minPrice: Double? = null,
    @SerializedName("price_floor_step") override val priceFloorStep: Double? = null,
    @SerializedName("networks") override val networks: Set<String>? = null,
  ) : DalvaVelConfig

  /**
   * Has the same keys as RewardedConfigDto.MediatorConfigDto but is a separate type, so code
   * written for one does not accept the other.
   */
  data class MediatorConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("network") val network: String? = null,
    @SerializedName("tmax") val timeout: Long? = null,
  )
}
