/*
 * Common shape of a network core: an auction config that can be replaced, plus a read-only flag
 * for whether the SDK is set up.
 */
package com.lorrafen.ads.core2

import com.lorrafen.ads.auction.AuctionProvider

interface AdNetworkCore<out Config : AuctionProvider> {

    var config: @UnsafeVariance Config
    val isInitialized: Boolean
}
