/*
 * Builds a CloseClickIgnoredConfig with a template method: toTrackerConfig fills the flag, timeout
 * and network set from three abstract hooks. All three hooks receive the same nullable dto, and
 * subclasses per ad format either read each value from it or return a constant.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.adtracker.closeclick.config.CloseClickIgnoredConfig
import com.lorrafen.ads.safety.adtracker.closeclick.config.CloseClickIgnoredConfigImpl

internal abstract class CloseClickIgnoredConfigMapper {

    /**
     * A null dto goes unchanged to all three hooks, leaving fallbacks to the subclass; the timeout
     * hook's value is stored as timeShowMillis.
     */
    fun toTrackerConfig(dto: AdsConfigDto?): CloseClickIgnoredConfig {
        return CloseClickIgnoredConfigImpl(
            isEnabled = isEnabled(dto),
            timeShowMillis = getTimeoutMillis(dto),
            networks = getNetworks(dto)
        )
    }

    protected abstract fun isEnabled(dto: AdsConfigDto?): Boolean
    protected abstract fun getTimeoutMillis(dto: AdsConfigDto?): Long
    protected abstract fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork>
}
