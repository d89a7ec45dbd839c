/*
 * Fallback native retry delays in seconds, converted to milliseconds by PreloadConfigMapper.
 */
package com.lorrafen.ads.config.auction

internal val defaultLoadIntervals = listOf(10L, 10L, 15L, 25L, 40L, 60L)
