/*
 * Describes the rewarded ad settings that Gson reads from JSON. It mirrors the interstitial config
 * without the delay, game-data and action-delay fields. Every property defaults to null, so an
 * absent key stays null and consumers decide the fallback.
 */
package ads.config

import com.google.gson.annotations.SerializedName

/**
 * There is no inter_delay or action_delay property here. Gson skips JSON keys that have no
 * matching field, so a rewarded block that carries them still parses.
 */
data class RewardedConfigDto(
  @SerializedName("enabled") val isEnabled: Int? = null,
  @SerializedName("placements") val placements: Set<String>? = null,
  @SerializedName("retry_strategy") val retryStrategy: List<Long>? = null,
  @SerializedName("show_without_connection") val shouldShowWithoutConnection: Int? = null,
  @SerializedName("wait_dalvavel") val shouldWaitDalvaVel: Int? = null,
  @SerializedName("mediator") val mediatorConfig: MediatorConfigDto? = null,
  @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null,
  @SerializedName("thread_count_limit") val threadCountLimit: Int? = null,
) {
  /**
   * Matches the interstitial post-bid DTO field for field. Change both together, since consumers
   * see either one only through DalvaVelConfig.
   */
  data class DalvaVelConfigDto(
    @SerializedName("enabled") override val isEnabled: Int? = null,
    @SerializedName("tmax") override val auctionTimeoutMillis: Long? = null,
    @SerializedName("min_price") override val minPrice: Double? = null,
    @SerializedName("price_floor_step") override val priceFloorStep: Double? = null,
    @SerializedName("networks") override val networks: Set<String>? = null,
  ) : DalvaVelConfig

  /**
   * Declared apart from the interstitial MediatorConfigDto with identical keys. tmax maps to
   * timeout here but to auctionTimeoutMillis in the post-bid DTO.
   */
  data class MediatorConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("network") val network: String? = null,
    @SerializedName("tmax") val timeout: Long? = null,
  )
}
