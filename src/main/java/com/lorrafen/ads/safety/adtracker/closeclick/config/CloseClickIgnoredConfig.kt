/*
 * Defines a read-only settings contract with three values: an on/off switch, a duration in
 * milliseconds and a set of ad networks.
 */
package com.lorrafen.ads.safety.adtracker.closeclick.config

import com.lorrafen.ads.AdNetwork

interface CloseClickIgnoredConfig {

    val isEnabled: Boolean

    val timeShowMillis: Long

    val networks: Set<AdNetwork>

}
