/*
 * Supplies the rewarded values for the click-through-ignored check from the
 * clickThroughIgnoredConfigDto section, reading its rewarded fields.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * Default [ClickThroughIgnoredConfig] mapper for Rewarded ads.
 */
internal class ClickThroughIgnoredRewardedConfigMapper :
    ClickThroughIgnoredConfigMapper() {
    /**
     * A null dto, section or flag arrives at toBooleanOrKeep as null, with false passed as the
     * fallback.
     */
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto?.safetyConfig?.clickThroughIgnoredConfigDto?.isRewardedEnabled.toBooleanOrKeep(false)
    }

    /**
     * Fixed at 30000 ms, so 30 seconds, six times the interstitial value for this check.
     */
    override fun getTimeoutMillis(dto: AdsConfigDto?): Long {
        return 30000
    }

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        // Null at any step gives an empty set, and repeats mapped to one network keep one entry.
        return dto?.safetyConfig?.clickThroughIgnoredConfigDto?.rewardedNetworks?.map {
            AdNetwork.fromValue(it)
        }?.toSet() ?: emptySet()
    }
}
