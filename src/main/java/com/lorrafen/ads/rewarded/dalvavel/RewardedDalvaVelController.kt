/*
 * Creates a new rewarded post-bid auction for each request from the factory's adapters and the
 * current config. The timeout and minimum price are read from config when the auction is created.
 * Because config is a var, assigning a new config affects only auctions created afterwards.
 */
package com.lorrafen.ads.rewarded.dalvavel

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.dalvavel.AdapterFactory
import com.lorrafen.ads.dalvavel.DalvaVelProviderBase
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.auction2.DalvaVelAuction
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

internal class RewardedDalvaVelController(
    adapterFactory: AdapterFactory<BaseRewardedDalvaVel<*>>,
    override var config: DalvaVelConfig
) : DalvaVelProviderBase<BaseRewardedDalvaVel<*>>(adapterFactory), RewardedDalvaVelFactory {

    /**
     * Wraps the activity and impression id into the params that every adapter in this auction
     * receives.
     */
    override fun createLoader(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<RewardedAd2> {
        return DalvaVelAuction(
            adType = AdType.REWARDED,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.getAdapters(),
            timeout = config.auctionTimeoutMillis,
            floor = valueOrDefault(price, config.minPrice),
            params = RewardedDalvaVelParams(activity, impressionId)
        )
    }

}
