/*
 * Builds one DalvaVelAuction per interstitial request from every factory adapter and passes the
 * caller's Activity and impression id as params. Unlike the banner manager, it has no container or
 * unregister step. The Activity travels with each request instead of being attached beforehand.
 */
package com.lorrafen.ads.interstitial.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.auction2.DalvaVelAuction
import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelProviderBase
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * Delegates all [requestDalvaVel] calls to child components and aggregates
 * their Interstitial providers intro single [Auction] to compete.
 */
internal class InterstitialDalvaVelManagerImpl(
    adapterFactory: AdapterFactory<DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>>,
    override var config: DalvaVelConfig
) : DalvaVelProviderBase<DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>>(adapterFactory),
    InterstitialDalvaVelManager {

    override fun requestDalvaVel(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Interstitial> {
        // Timeout and minPrice are read from the current config at call time. floor comes from
        // valueOrDefault with the caller's price and config.minPrice.
        return DalvaVelAuction(
            adType = AdType.INTERSTITIAL,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.getAdapters(),
            timeout = config.auctionTimeoutMillis,
            floor = valueOrDefault(price, config.minPrice),
            params = InterstitialDalvaVelParams(activity, impressionId)
        )
    }

}
