/*
 * Immutable data class holding ClickThroughIgnoredConfig values; equals, hashCode and copy use all
 * three.
 */
package com.lorrafen.ads.safety.adtracker.clickthroughignored

import com.lorrafen.ads.AdNetwork

internal data class ClickThroughIgnoredConfigImpl(
    override val isEnabled: Boolean,

    override val timeShowMillis: Long,

    override val networks: Set<AdNetwork>

) : ClickThroughIgnoredConfig
