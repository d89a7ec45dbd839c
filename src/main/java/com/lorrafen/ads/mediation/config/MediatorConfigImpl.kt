package com.lorrafen.ads.mediation.config

/**
 * Container for various ad-type-specific configs.
 */
internal data class MediatorConfigImpl(
    override val bannerMediatorConfig: AdTypeConfig,
    override val interMediatorConfig: AdTypeConfig,
    override val rewardedMediatorConfig: AdTypeConfig,
    override val nativeMediatorConfig: AdTypeConfig
) : MediatorConfig
