/*
 * Declares the rewarded post-bid entry point: a provider that turns an activity, impression id and
 * optional price into a rewarded ad auction.
 */
package com.lorrafen.ads.rewarded.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.dalvavel.DalvaVelProvider
import com.lorrafen.ads.auction2.Auction

interface RewardedDalvaVelFactory : DalvaVelProvider {

    /**
     * Creates new post bid auction using the current config.
     */
    fun createLoader(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<RewardedAd2>

}
