/*
 * Supplies the rewarded defaults to the shared prebid reader and points it at the rewarded section
 * of the remote config.
 */
package com.lorrafen.ads.config.defaults2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.PreBidConfig

internal class RewardedDefaultConfig : BaseDefaultConfig(
    adType = AdType.REWARDED,
    defaultThreshold = 0.01f,
    defaultEnabled = false,
    defaultTimeoutMs = 2_000L,
    defaultIntervalMs = 500L
) {
    /**
     * Rewarded settings live under rewardedConfig.preBidConfig.
     */
    override fun selectConfig(config: AdsConfigDto?): PreBidConfig? {
        // A null config or a missing rewardedConfig yields null here rather than throwing, because
        // every step uses a safe call.
        return config
            ?.rewardedConfig
            ?.preBidConfig
    }
}
