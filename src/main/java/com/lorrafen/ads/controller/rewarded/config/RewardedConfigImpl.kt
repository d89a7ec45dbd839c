/*
 * Value holder for the rewarded config; as a data class it compares and copies by all seven
 * properties, and its constructor order differs from the interface's.
 */
package com.lorrafen.ads.controller.rewarded.config

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.prebid.config.PreBidConfig

data class RewardedConfigImpl constructor(
    override val isEnabled: Boolean,
    override val showWithoutConnection: Boolean,
    override val retryStrategy: List<Long>,
    override val placements: Set<String>,
    override val shouldWaitDalvaVel: Boolean,
    override val preBidConfig: PreBidConfig,
    override val dalvaVelConfig: DalvaVelConfig
) : RewardedConfig
