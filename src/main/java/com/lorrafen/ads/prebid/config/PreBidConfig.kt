/*
 * Prebid settings covering an on/off switch, a minimum price per network, and a first-attempt
 * toggle with its timeout.
 */
package com.lorrafen.ads.prebid.config

import com.lorrafen.ads.AdNetwork

interface PreBidConfig {

    val isEnabled: Boolean

    fun getMinPrice(network: AdNetwork): Float

    val firstAttemptEnabled: Boolean

    val firstAttemptTimeout: Long
}
