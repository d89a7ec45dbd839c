/*
 * Supplies the interstitial values for the click-through-ignored check from the
 * clickThroughIgnoredConfigDto section.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * Default [ClickThroughIgnoredConfig] mapper for Interstitial ads.
 */
internal class ClickThroughIgnoredInterstitialConfigMapper :
    ClickThroughIgnoredConfigMapper() {
    /**
     * The section and its interstitial flag are both optional; any null in the chain reaches
     * toBooleanOrKeep with false as the fallback.
     */
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto?.safetyConfig?.clickThroughIgnoredConfigDto?.isInterEnabled.toBooleanOrKeep(false)
    }

    /**
     * Fixed at 5000 ms and not read from the dto, unlike the enabled flag and networks.
     */
    override fun getTimeoutMillis(dto: AdsConfigDto?): Long {
        return 5000
    }

    /**
     * A missing section or list gives an empty set; duplicate networks from fromValue collapse in
     * toSet.
     */
    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        return dto?.safetyConfig?.clickThroughIgnoredConfigDto?.interNetworks?.map {
            AdNetwork.fromValue(it)
        }?.toSet() ?: emptySet()
    }
}
