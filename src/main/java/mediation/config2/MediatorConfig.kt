/*
 * Describes a mediator's on/off state, ad network and optional timeout.
 */
package mediation.config2

import com.lorrafen.ads.AdNetwork

interface MediatorConfig {
    val isEnabled: Boolean
    val adNetwork: AdNetwork
    val timeoutMillis: Long
    val timeoutEnabled: Boolean
}
