/*
 * Supplies the banner defaults to the shared prebid reader and points it at the banner section of
 * the remote config.
 */
package com.lorrafen.ads.config.defaults2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.PreBidConfig

/**
 * Its timeout fallback is 1000 ms, half the value the interstitial and rewarded variants pass.
 */
internal class BannerDefaultConfig : BaseDefaultConfig(
    adType = AdType.BANNER,
    defaultThreshold = 0.01f,
    defaultEnabled = false,
    defaultTimeoutMs = 1_000L,
    defaultIntervalMs = 500L
) {
    /**
     * Banner settings live under bannerConfig.preBidConfig.
     */
    override fun selectConfig(config: AdsConfigDto?): PreBidConfig? {
        return config
            ?.bannerConfig
            ?.preBidConfig
    }
}
