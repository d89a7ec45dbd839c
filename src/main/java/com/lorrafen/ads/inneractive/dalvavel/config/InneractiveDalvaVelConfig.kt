package com.lorrafen.ads.inneractive.dalvavel.config

import com.lorrafen.ads.auction.AuctionConfigProvider
import java.util.NavigableMap

/**
 * Configuration for Inneractive AdNetwork.
 */
interface InneractiveDalvaVelConfig : AuctionConfigProvider {

    /**
     * Mapping of price floor to spot id.
     */
    val spots: NavigableMap<Double, String>

}
