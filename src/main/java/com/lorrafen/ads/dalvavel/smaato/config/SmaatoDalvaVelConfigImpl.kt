/*
 * Holds one Smaato post-bid setup as plain values: enabled flag, number-keyed ad space IDs and
 * auction settings.
 */
package com.lorrafen.ads.dalvavel.smaato.config

import com.lorrafen.ads.auction.AdNetworkAuctionConfig
import java.util.NavigableMap

internal data class SmaatoDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceIds: NavigableMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : SmaatoDalvaVelConfig
