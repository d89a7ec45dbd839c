/*
 * Supplies the rewarded values for the close-click-ignored check from the
 * closeClickIgnoredConfigDto section, reading its rewarded fields.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * Default [CloseClickIgnoredConfig] mapper for Rewarded ads.
 */
internal class CloseClickIgnoredRewardedConfigMapper : CloseClickIgnoredConfigMapper() {

    /**
     * The flag is optional, as is each level above it; a null reaches toBooleanOrKeep with false
     * as the fallback.
     */
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto?.safetyConfig?.closeClickIgnoredConfigDto?.isRewardedEnabled.toBooleanOrKeep(false)
    }

    /**
     * Fixed at 30000 ms, so 30 seconds, six times the interstitial timeout for this check.
     */
    override fun getTimeoutMillis(dto: AdsConfigDto?): Long {
        return 30000
    }

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        // Null anywhere in the chain gives an empty set, and duplicates are dropped by toSet.
        return dto?.safetyConfig?.closeClickIgnoredConfigDto?.rewardedNetworks?.map {
            AdNetwork.fromValue(it)
        }?.toSet() ?: emptySet()
    }
}
