/*
 * Immutable data-class carrier for BannerConfig, so equality, hashing and copy() come from the
 * eight constructor values; hasPlacement comes from the interface default.
 */
package com.lorrafen.ads.banner.config

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.prebid.config.PreBidConfig

internal data class BannerConfigImpl(
        override val isEnabled: Boolean,
        override val placements: Set<String>,
        override val shouldWaitDalvaVel: Boolean,
        override val retryStrategy: List<Long>,
        override val refreshStrategy: List<BannerRefreshRate>,
        override val preBidConfig: PreBidConfig,
        override val dalvaVelConfig: DalvaVelConfig,
        override val showStrategyConfig: ShowStrategyConfig
) : BannerConfig
