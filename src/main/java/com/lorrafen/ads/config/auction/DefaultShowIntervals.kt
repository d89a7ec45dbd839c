/*
 * Fallback interstitial retry delays in seconds, converted to milliseconds by
 * InterstitialConfigMapper.
 */
package com.lorrafen.ads.config.auction

internal val defaultShowIntervals = listOf(15L, 15L, 20L, 30L, 45L, 60L)
