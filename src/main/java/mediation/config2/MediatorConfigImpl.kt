/*
 * Immutable data-class implementation of MediatorConfig, built from the four values directly.
 */
package mediation.config2

import com.lorrafen.ads.AdNetwork

internal data class MediatorConfigImpl(
    override val isEnabled: Boolean,
    override val adNetwork: AdNetwork,
    override val timeoutMillis: Long,
    override val timeoutEnabled: Boolean,
) : MediatorConfig
