/*
 * Holds a fixed list of four increasing delays, 30 to 60.
 */
package com.lorrafen.ads.config.auction

@Suppress("MagicNumber")
internal object RetryTimeouts {
    val timeouts = listOf(30L, 40L, 50L, 60L)
}
