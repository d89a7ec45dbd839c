/*
 * Immutable data holder for the auction settings contract; two instances with the same step and
 * priority compare equal.
 */
package com.lorrafen.ads.auction

data class AdNetworkAuctionConfigImpl(
        override val step: Double,
        override val priority: Int
) : AdNetworkAuctionConfig
