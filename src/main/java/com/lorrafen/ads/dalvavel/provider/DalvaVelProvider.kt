/*
 * Exposes one network's post-bid source with its auction config and enabled and initialized flags.
 */
package com.lorrafen.ads.dalvavel.provider

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.auction.AuctionConfigProvider

interface DalvaVelProvider {

    val network: AdNetwork

    val config: AuctionConfigProvider

    val isEnabled: Boolean

    val isInitialized: Boolean

}
