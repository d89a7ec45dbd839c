/*
 * Returns an empty, read-only set of network name strings on request.
 */
package com.lorrafen.ads.config.defaults

internal object DefaultNetworkSets {
    fun emptyNetworks(): Set<String> = emptySet()
}
