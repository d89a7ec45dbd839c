package com.lorrafen.ads.unity.config

import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig

/**
 * Basic realization of [UnityConfig] that support direct instantiation.
 */
internal data class UnityConfigImpl(
    val isEnabled: Boolean,
    override val dalvaVelInterstitialConfig: UnityDalvaVelConfig,
    override val dalvaVelRewardedConfig: UnityDalvaVelConfig
) : UnityConfig
