/*
 * Immutable value holder that pairs an enabled flag with the auction settings to fulfil the
 * BidMachine config contract.
 */
package com.lorrafen.ads.dalvavel.bidmachine.config

import com.lorrafen.ads.auction.AdNetworkAuctionConfig

internal data class BidMachineDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionConfig: AdNetworkAuctionConfig
) : BidMachineDalvaVelConfig
