/*
 * Builds a BrokenRenderConfig with a template method: toTrackerConfig takes the enabled flag, show
 * timeout and network set from three abstract hooks. Each hook gets the same nullable dto, and
 * each ad-format subclass decides how every value is read or fixed.
 */
package com.lorrafen.ads.config.safety.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.adtracker.brokenrender2.BrokenRenderConfig
import com.lorrafen.ads.safety.adtracker.brokenrender2.BrokenRenderConfigImpl

internal abstract class BrokenRenderConfigMapper {

    /**
     * A null dto is forwarded unchanged to every hook, so each subclass picks its own fallbacks;
     * the timeout hook's value is stored as timeShowMillis.
     */
    fun toTrackerConfig(dto: AdsConfigDto?): BrokenRenderConfig {
        return BrokenRenderConfigImpl(
            isEnabled = isEnabled(dto),
            timeShowMillis = getTimeoutMillis(dto),
            networks = getNetworks(dto)
        )
    }

    protected abstract fun isEnabled(dto: AdsConfigDto?): Boolean
    protected abstract fun getTimeoutMillis(dto: AdsConfigDto?): Long
    protected abstract fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork>
}
