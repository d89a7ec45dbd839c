/*
 * Supplies the interstitial defaults to the shared prebid reader and points it at the interstitial
 * section of the remote config.
 */
package com.lorrafen.ads.config.defaults2

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.PreBidConfig

/**
 * It differs from the rewarded variant only in the section it reads; both pass a 2000 ms timeout
 * fallback.
 */
internal class InterstitialDefaultConfig : BaseDefaultConfig(
    adType = AdType.INTERSTITIAL,
    defaultThreshold = 0.01f,
    defaultEnabled = false,
    defaultTimeoutMs = 2_000L,
    defaultIntervalMs = 500L
) {
    /**
     * Interstitial settings live under interstitialConfig.preBidConfig.
     */
    override fun selectConfig(config: AdsConfigDto?): PreBidConfig? {
        return config
            ?.interstitialConfig
            ?.preBidConfig
    }
}
