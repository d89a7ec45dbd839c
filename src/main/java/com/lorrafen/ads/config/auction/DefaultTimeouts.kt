package com.lorrafen.ads.config.auction

/**
 * RewardedAdConfigMapper falls back to these when the configured retry strategy is rejected.
 */
@Suppress("MagicNumber")
internal object DefaultTimeouts {
    // Retry delays in seconds
    val timeouts = listOf(15L, 15L, 20L, 30L, 45L, 60L)
}
