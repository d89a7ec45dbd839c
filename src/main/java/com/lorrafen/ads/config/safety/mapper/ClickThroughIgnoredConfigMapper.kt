/*
 * Builds a ClickThroughIgnoredConfig with a template method: toTrackerConfig combines three
 * abstract hooks for the enabled flag, timeout and networks. Each hook is handed the same nullable
 * dto, and per-format subclasses decide how each value is read or fixed.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.adtracker.clickthroughignored.ClickThroughIgnoredConfig
import com.lorrafen.ads.safety.adtracker.clickthroughignored.ClickThroughIgnoredConfigImpl

internal abstract class ClickThroughIgnoredConfigMapper {

    /**
     * The dto may be null and is passed as is to each hook; the timeout hook's result becomes
     * timeShowMillis.
     */
    fun toTrackerConfig(dto: AdsConfigDto?): ClickThroughIgnoredConfig {
        return ClickThroughIgnoredConfigImpl(
            isEnabled = isEnabled(dto),
            timeShowMillis = getTimeoutMillis(dto),
            networks = getNetworks(dto)
        )
    }

    protected abstract fun isEnabled(dto: AdsConfigDto?): Boolean
    protected abstract fun getTimeoutMillis(dto: AdsConfigDto?): Long
    protected abstract fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork>
}
