/*
 * Read-only banner settings: an on switch, the allowed placements, retry and refresh lists, and
 * nested pre-bid, DalvaVel and show-strategy configs.
 */
package com.lorrafen.ads.banner.config

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.prebid.config.PreBidConfig

public interface BannerConfig {

    public val isEnabled: Boolean

    public val placements: Set<String>

    /**
     * Plain set membership test, so an empty placements set rejects every placement.
     */
    public fun hasPlacement(placement: String): Boolean = placements.contains(placement)

    public val shouldWaitDalvaVel: Boolean

    public val retryStrategy: List<@JvmSuppressWildcards Long>

    public val refreshStrategy: List<@JvmSuppressWildcards BannerRefreshRate>

    public val preBidConfig: PreBidConfig

    public val dalvaVelConfig: DalvaVelConfig

    public val showStrategyConfig: ShowStrategyConfig
}
