package com.lorrafen.ads.banner.dalvavel

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.ad.banner.BannerAd
import app.banner.BannerContainer as BannerAdHost
import com.lorrafen.ads.dalvavel.DalvaVelProvider as DalvaVelManager

/**
 * Banner callers use one adapter set for both the host view and the auctions.
 */
interface BannerDalvaVelManager : DalvaVelManager {

    /**
     * Attaches [BannerAdHost] to all adapters.
     */
    fun attachContainer(bannerContainer: BannerAdHost)

    /**
     * @param impressionId [ImpressionId]
     * @param placement [String] Ads placement.
     * @param price [Double] Optional minimum price.
     *
     * @return [Auction] Auction with banner provider's list.
     */
    fun requestDalvaVel(
        impressionId: ImpressionId,
        placement: String,
        price: Double? = null
    ): Auction<BannerAd>

    /**
     * After this, adapters hold no host until attachContainer is called again.
     */
    fun unregister()

}
