/*
 * Supplies the interstitial values for the broken render check from the brokenRenderConfigDto
 * section of the ads config.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * Default [BrokenRenderConfig] mapper for Interstitial ads.
 */
internal class BrokenRenderInterstitialConfigMapper : BrokenRenderConfigMapper() {
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto?.safetyConfig?.brokenRenderConfigDto?.isInterEnabled.toBooleanOrKeep(false)
    }

    /**
     * Fixed at 2000 ms for every dto, including null; no config field can change it.
     */
    override fun getTimeoutMillis(dto: AdsConfigDto?): Long {
        return 2000
    }

    /**
     * A null anywhere in the chain yields an empty set, and toSet drops repeats, so two raw values
     * that fromValue maps to one network give a single entry.
     */
    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        return dto?.safetyConfig?.brokenRenderConfigDto?.interNetworks?.map {
            AdNetwork.fromValue(it)
        }?.toSet() ?: emptySet()
    }
}
