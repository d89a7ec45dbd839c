/*
 * Native ad settings; hasPlacement checks exact membership in the placement set.
 */
package com.lorrafen.ads.core.loadcycle.config

interface NativeAdConfig {

    val isEnabled: Boolean

    val placements: Set<String>

    fun hasPlacement(placement: String) = placements.contains(placement)
}
