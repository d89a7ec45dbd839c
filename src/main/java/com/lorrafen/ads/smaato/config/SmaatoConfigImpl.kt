/*
 * Immutable holder pairing the Smaato post-bid and pre-bid banner configs. The required interface
 * properties just return the constructor values, and eligibility comes from SmaatoConfig.
 */
package com.lorrafen.ads.smaato.config

import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfig

internal data class SmaatoConfigImpl(
    private val dalvaVelBannerConfig: SmaatoDalvaVelConfig,
    private val preBidBannerConfig: SmaatoPreBidConfig
) : SmaatoConfig {

    override val preBidConfig: SmaatoPreBidConfig
        get() = preBidBannerConfig

    override val dalvaVelConfig: SmaatoDalvaVelConfig
        get() = dalvaVelBannerConfig
}
