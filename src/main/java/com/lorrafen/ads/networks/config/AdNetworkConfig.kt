package com.lorrafen.ads.networks.config

/**
 * Config of one ad network SDK; an enabled config starts its initialization.
 */
interface AdNetworkConfig {
    val isEnabled: Boolean
}
