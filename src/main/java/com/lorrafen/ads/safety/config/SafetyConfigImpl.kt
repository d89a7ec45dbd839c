/*
 * Implements SafetyConfig as a data class that takes all six configs in its constructor. Equality
 * then covers every field, and copy() can replace one config while keeping the other five.
 */
package com.lorrafen.ads.safety.config

import com.lorrafen.ads.safety.adtracker.brokenrender2.BrokenRenderConfig
import com.lorrafen.ads.safety.adtracker.clickthroughignored.ClickThroughIgnoredConfig
import com.lorrafen.ads.safety.adtracker.closeclick.config.CloseClickIgnoredConfig

internal data class SafetyConfigImpl(
    override val closeClickIgnoredInterstitialConfig: CloseClickIgnoredConfig,
    override val closeClickIgnoredRewardedConfig: CloseClickIgnoredConfig,

    override val clickThroughIgnoredInterstitialConfig: ClickThroughIgnoredConfig,
    override val clickThroughIgnoredRewardedConfig: ClickThroughIgnoredConfig,

    override val brokenRenderInterstitialConfig: BrokenRenderConfig,
    override val brokenRenderRewardedConfig: BrokenRenderConfig

) : SafetyConfig
