/*
 * Internal data class implementation of InterstitialConfig. Each property except
 * isShowWithoutConnection comes straight from a constructor parameter.
 */
package com.lorrafen.ads.controller.interstitial.config

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.prebid.config.PreBidConfig

internal data class InterstitialConfigImpl(
    override val isEnabled: Boolean,
    private val showWithoutConnection: Boolean,
    override val retryStrategy: List<Long>,
    override val placements: Set<String>,
    override val delay: Long,
    override val rewardedDelay: Long,
    override val shouldWaitDalvaVel: Boolean,
    override val gameDataConfig: GameDataConfig,
    override val preBidConfig: PreBidConfig,
    override val dalvaVelConfig: DalvaVelConfig
) : InterstitialConfig {

    /**
     * Reads the private showWithoutConnection parameter. As a result, copy, equals and componentN
     * use that name rather than isShowWithoutConnection.
     */
    override val isShowWithoutConnection: Boolean
        get() = showWithoutConnection

}
