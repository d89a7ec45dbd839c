/*
 * Exposes an Int levelAttempt and a read-only set of first placement names.
 */
package com.lorrafen.ads.controller.interstitial.config

interface GameDataConfig {
    val levelAttempt: Int
    val firstPlacements: Set<String>
}
