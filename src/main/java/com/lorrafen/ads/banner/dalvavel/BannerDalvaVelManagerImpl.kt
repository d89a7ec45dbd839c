/*
 * Turns each banner request into a new DalvaVelAuction over every adapter from the factory. It
 * also passes container attachment and unregistration on to those same adapters. The factory
 * returns one shared set, so the container passed to attachContainer goes to the adapter instances
 * that later auctions use.
 */
package com.lorrafen.ads.banner.dalvavel

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.auction2.DalvaVelAuction
import com.lorrafen.ads.AdType
import com.lorrafen.ads.ad.banner.BannerAd
import app.banner.BannerContainer as BannerAdHost
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.dalvavel.DalvaVelProviderBase
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * Delegates all [requestDalvaVel] calls to child components and aggregates
 * their Banner providers intro single [Auction] to compete.
 */
internal class BannerDalvaVelManagerImpl(
    adapterFactory: AdapterFactory<BannerDalvaVelAdapter>,
    override var config: DalvaVelConfig
) : DalvaVelProviderBase<BannerDalvaVelAdapter>(adapterFactory),
    BannerDalvaVelManager {

    override fun attachContainer(bannerContainer: BannerAdHost) {
        // Attaches the one container to every adapter; if the factory set is empty, nothing
        // happens.
        adapterFactory.getAdapters().forEach { provider ->
            provider.attachContainer(bannerContainer)
        }
    }

    override fun requestDalvaVel(
        impressionId: ImpressionId,
        placement: String,
        price: Double?
    ): Auction<BannerAd> {
        // config is a var, so each call reads the current timeout and minPrice, and reassigning
        // config changes only auctions built afterwards. floor comes from valueOrDefault with the
        // caller's price and config.minPrice.
        return DalvaVelAuction(
            adType = AdType.BANNER,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.getAdapters(),
            timeout = config.auctionTimeoutMillis,
            floor = valueOrDefault(price, config.minPrice),
            params = BannerDalvaVelParams(impressionId, placement)
        )
    }

    override fun unregister() {
        // Calls unregister on each adapter in the same shared set.
        adapterFactory.getAdapters().forEach { adapter ->
            adapter.unregister()
        }
    }

}
