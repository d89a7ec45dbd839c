/*
 * Settings for the click-through-ignored check: enabled flag, millisecond time, networks.
 */
package com.lorrafen.ads.safety.adtracker.clickthroughignored

import com.lorrafen.ads.AdNetwork

interface ClickThroughIgnoredConfig {
    val isEnabled: Boolean

    val timeShowMillis: Long

    val networks: Set<AdNetwork>
}
