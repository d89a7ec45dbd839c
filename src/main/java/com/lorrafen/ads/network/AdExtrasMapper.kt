package com.lorrafen.ads.network

import com.lorrafen.ads.AdNetwork

/**
 * Turns a MoPub response's server extras into the ad extras of its network. The extras are
 * passed on as they come; a response without extras gives an empty map.
 */
internal object AdExtrasMapper {

    fun map(serverExtras: Map<String, String>?, network: AdNetwork): Map<String, String> =
        serverExtras.orEmpty()
}
