package com.lorrafen.ads.controller.rewarded.config

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.prebid.config.PreBidConfig

/**
 * Rewarded-ad settings; only hasPlacement has a default body, everything else comes from the
 * implementation.
 */
interface RewardedConfig {

    /**
     * Is rewarded show enabled?
     */
    val isEnabled: Boolean

    /**
     * Set of rewarded available placements.
     */
    val placements: Set<String>

    /**
     * Exact, case-sensitive match; an empty placements set rejects every placement.
     */
    fun hasPlacement(placement: String) = placements.contains(placement)

    /**
     * Delays before next call in case of failed call.
     */
    val retryStrategy: List<Long>

    /**
     * Is need to wait for post-bid?
     */
    val shouldWaitDalvaVel: Boolean

    /**
     * Config for pre-bid requests
     */
    val preBidConfig: PreBidConfig

    /**
     * Config for post-bid requests
     */
    val dalvaVelConfig: DalvaVelConfig

    /**
     * Should show ads without internet connection?
     */
    val showWithoutConnection: Boolean
}
