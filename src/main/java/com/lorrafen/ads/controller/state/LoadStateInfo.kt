/*
 * Describes one ad's load state, its type and impression id with optional provider, network and
 * creative id, which can be added to analytics events.
 */
package com.lorrafen.ads.controller.state

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.eventproviders.EventProvider

interface LoadStateInfo : EventProvider {
    val type: AdType
    val impressionId: String
    val provider: AdProvider?
    val network: AdNetwork?
    val creativeId: String?
}
