/*
 * Fallback banner retry delays in seconds, converted to milliseconds by MediatorConfigMapper.
 */
package com.lorrafen.ads.config.auction

internal val defaultBidIntervals = listOf(10L, 10L, 15L, 25L, 40L, 60L)
