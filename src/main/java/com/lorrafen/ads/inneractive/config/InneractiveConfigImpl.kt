/*
 * Value holder for the Inneractive config; as a data class it compares equal field by field.
 */
package com.lorrafen.ads.inneractive.config

import com.lorrafen.ads.inneractive.dalvavel.config.InneractiveDalvaVelConfig

data class InneractiveConfigImpl(
    override val isEnabled: Boolean,
    override val bannerConfig: InneractiveDalvaVelConfig,
    override val interstitialConfig: InneractiveDalvaVelConfig
) : InneractiveConfig
