/*
 * Read-only interstitial settings: delays, a retry schedule, placements and flags, plus nested
 * game-data, pre-bid and DalvaVel configs.
 */
package com.lorrafen.ads.controller.interstitial.config

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.prebid.config.PreBidConfig

interface InterstitialConfig {
    val isEnabled: Boolean
    val isShowWithoutConnection: Boolean
    val retryStrategy: List<Long>
    val placements: Set<String>
    val delay: Long
    val rewardedDelay: Long
    val shouldWaitDalvaVel: Boolean
    val gameDataConfig: GameDataConfig

    val preBidConfig: PreBidConfig
    val dalvaVelConfig: DalvaVelConfig

    /**
     * Uses exact, case-sensitive set membership, so an empty placements set returns false for
     * every name.
     */
    fun hasPlacement(placement: String): Boolean = placement in placements

}
