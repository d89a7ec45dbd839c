/*
 * Contract that exposes a network's auction settings together with an enabled flag.
 */
package com.lorrafen.ads.auction

interface AuctionConfigProvider {

    val auctionConfig: AdNetworkAuctionConfig

    val isEnabled: Boolean
}
