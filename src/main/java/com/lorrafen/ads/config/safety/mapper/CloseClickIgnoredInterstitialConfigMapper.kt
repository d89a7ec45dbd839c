/*
 * Supplies the interstitial values for the close-click-ignored check from the
 * closeClickIgnoredConfigDto section.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

/**
 * Default [CloseClickIgnoredConfig] mapper for Interstitial ads.
 */
internal class CloseClickIgnoredInterstitialConfigMapper : CloseClickIgnoredConfigMapper() {
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        // Any null in the chain, from dto to flag, reaches toBooleanOrKeep as null, with false
        // passed as the fallback.
        return dto?.safetyConfig?.closeClickIgnoredConfigDto?.isInterEnabled.toBooleanOrKeep(false)
    }

    /**
     * Fixed at 5000 ms whatever the dto holds.
     */
    override fun getTimeoutMillis(dto: AdsConfigDto?): Long {
        return 5000
    }

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        // A missing section or list yields an empty set; toSet keeps one entry when several raw
        // values map to the same network.
        return dto?.safetyConfig?.closeClickIgnoredConfigDto?.interNetworks?.map {
            AdNetwork.fromValue(it)
        }?.toSet() ?: emptySet()
    }
}
