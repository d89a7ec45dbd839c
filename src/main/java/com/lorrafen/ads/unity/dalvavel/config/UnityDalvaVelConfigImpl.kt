/*
 * Plain value holder for one format's DalvaVel settings, so a config can be built directly from
 * its three values.
 */
package com.lorrafen.ads.unity.dalvavel.config

import com.lorrafen.ads.auction.AdNetworkAuctionConfig
import java.util.SortedMap

data class UnityDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val placements: SortedMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : UnityDalvaVelConfig
