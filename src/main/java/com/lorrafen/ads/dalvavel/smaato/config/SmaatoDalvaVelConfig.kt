package com.lorrafen.ads.dalvavel.smaato.config

import com.lorrafen.ads.auction.AuctionConfigProvider
import java.util.NavigableMap

/**
 * Smaato post-bid ad space config
 */
interface SmaatoDalvaVelConfig : AuctionConfigProvider {

    /**
     * Ad space IDs, ordered by their numeric keys
     */
    val adSpaceIds: NavigableMap<Double, String>
}
