/*
 * Holds those three settings as a data class with read-only properties, which gives value
 * equality, hashing and copy().
 */
package com.lorrafen.ads.safety.adtracker.closeclick.config

import com.lorrafen.ads.AdNetwork

internal data class CloseClickIgnoredConfigImpl(
    override val isEnabled: Boolean,
    override val timeShowMillis: Long,
    override val networks: Set<AdNetwork>

) : CloseClickIgnoredConfig
