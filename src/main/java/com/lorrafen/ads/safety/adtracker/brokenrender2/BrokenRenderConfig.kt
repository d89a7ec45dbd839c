/*
 * Settings for the broken-render check: enabled flag, millisecond time, networks.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender2

import com.lorrafen.ads.AdNetwork

interface BrokenRenderConfig {

    val isEnabled: Boolean

    val timeShowMillis: Long

    val networks: Set<AdNetwork>
}
