/*
 * Auction config contract that adds a sorted map from Double keys to ad unit ID strings.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.config

import com.lorrafen.ads.auction.AuctionConfigProvider
import java.util.SortedMap

interface AdMobDalvaVelConfig : AuctionConfigProvider {
    val adUnitIds: SortedMap<Double, String>
}
