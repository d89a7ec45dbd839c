/*
 * Assembles the whole SafetyConfig from six tracker mappers, one for each pair of check (close
 * click ignored, click-through ignored, broken render) and ad format (interstitial, rewarded).
 * Each mapper turns the same dto into one tracker config, and the six results fill
 * SafetyConfigImpl. Every mapper is a constructor parameter with a new default instance, so a
 * caller can supply a different instance of the same class.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.config.SafetyConfigImpl

internal class SafetyConfigMapper(
    private val closeClickIgnoredInterstitialConfigMapper: CloseClickIgnoredInterstitialConfigMapper = CloseClickIgnoredInterstitialConfigMapper(),
    private val closeClickIgnoredRewardedConfigMapper: CloseClickIgnoredRewardedConfigMapper = CloseClickIgnoredRewardedConfigMapper(),

    private val clickThroughIgnoredInterstitialConfigMapper: ClickThroughIgnoredInterstitialConfigMapper = ClickThroughIgnoredInterstitialConfigMapper(),
    private val clickThroughIgnoredRewardedConfigMapper: ClickThroughIgnoredRewardedConfigMapper = ClickThroughIgnoredRewardedConfigMapper(),

    private val brokenRenderInterstitialConfigMapper: BrokenRenderInterstitialConfigMapper = BrokenRenderInterstitialConfigMapper(),
    private val brokenRenderRewardedConfigMapper: BrokenRenderRewardedConfigMapper = BrokenRenderRewardedConfigMapper()
) {

    /**
     * The same dto, possibly null, goes to all six mappers, and none uses another's output, so the
     * calls are independent. With a null dto every tracker config gets an empty network set and
     * its mapper's fixed timeout: 5000 and 30000 ms for close click and click-through, and 2000
     * and 5000 ms for broken render.
     */
    fun toSafetyConfig(dto: AdsConfigDto?): SafetyConfig {
        return SafetyConfigImpl(
            closeClickIgnoredInterstitialConfig = closeClickIgnoredInterstitialConfigMapper.toTrackerConfig(
                dto
            ),
            closeClickIgnoredRewardedConfig = closeClickIgnoredRewardedConfigMapper.toTrackerConfig(
                dto
            ),
            clickThroughIgnoredInterstitialConfig = clickThroughIgnoredInterstitialConfigMapper.toTrackerConfig(
                dto
            ),
            clickThroughIgnoredRewardedConfig = clickThroughIgnoredRewardedConfigMapper.toTrackerConfig(
                dto
            ),
            brokenRenderInterstitialConfig = brokenRenderInterstitialConfigMapper.toTrackerConfig(dto),
            brokenRenderRewardedConfig = brokenRenderRewardedConfigMapper.toTrackerConfig(dto)
        )
    }
}
