/*
 * Data class holding the enabled flag, the sorted ad unit map and the auction config, with
 * generated value equality and copy.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.config

import com.lorrafen.ads.auction.AdNetworkAuctionConfig
import java.util.SortedMap

internal data class AdMobDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitIds: SortedMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : AdMobDalvaVelConfig
