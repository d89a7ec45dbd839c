/*
 * Holds the Inneractive post-bid settings as fixed values: an enabled flag, the
 * price-floor-to-spot-id map and the auction config.
 */
package com.lorrafen.ads.inneractive.dalvavel.config

import com.lorrafen.ads.auction.AdNetworkAuctionConfig
import java.util.NavigableMap

internal data class InneractiveDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val spots: NavigableMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : InneractiveDalvaVelConfig
