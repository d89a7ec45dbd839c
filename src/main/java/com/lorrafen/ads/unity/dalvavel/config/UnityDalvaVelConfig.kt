package com.lorrafen.ads.unity.dalvavel.config

import com.lorrafen.ads.auction.AuctionConfigProvider
import java.util.SortedMap

/**
 * Contains configuration for particular Unity DalvaVel ad type.
 */
interface UnityDalvaVelConfig : AuctionConfigProvider {

    /**
     * Contains placement ids to price level links.
     * Price level used as a key in map.
     */
    val placements: SortedMap<Double, String>

}
