/*
 * Immutable data class that backs AdMobConfig with the three DalvaVel placement configs plus a
 * top-level isEnabled flag.
 */
package com.lorrafen.ads.admob.config

import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig

internal data class AdMobConfigImpl(
    val isEnabled: Boolean,
    override val dalvaVelBannerConfig: AdMobDalvaVelConfig,
    override val dalvaVelInterstitialConfig: AdMobDalvaVelConfig,
    override val dalvaVelRewardedConfig: AdMobDalvaVelConfig
) : AdMobConfig
