/*
 * Supplies the rewarded values for the broken render check from the same brokenRenderConfigDto
 * section the interstitial mapper reads, using its rewarded fields instead.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * Default [BrokenRenderConfig] mapper for Rewarded ads.
 */
internal class BrokenRenderRewardedConfigMapper : BrokenRenderConfigMapper() {
    /**
     * A null dto, section or flag reaches toBooleanOrKeep as null, with false given as the
     * fallback.
     */
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto?.safetyConfig?.brokenRenderConfigDto?.isRewardedEnabled.toBooleanOrKeep(false)
    }

    /**
     * Fixed at 5000 ms, so five seconds, whatever the dto holds.
     */
    override fun getTimeoutMillis(dto: AdsConfigDto?): Long {
        return 5000
    }

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        return dto?.safetyConfig?.brokenRenderConfigDto?.rewardedNetworks?.map {
            AdNetwork.fromValue(it)
        }?.toSet() ?: emptySet()
    }
}
