package com.lorrafen.ads.interstitial.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.auction2.Auction
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.DalvaVelProvider

/**
 * Has no attachContainer or unregister. The Activity is passed with each request instead of being
 * attached beforehand.
 */
interface InterstitialDalvaVelManager : DalvaVelProvider {

    /**
     * @param activity
     * @param impressionId [ImpressionId]
     * @param price [Double] Optional minimum price.
     *
     * @return [Auction] Auction with interstitial provider's list.
     */
    fun requestDalvaVel(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double? = null
    ): Auction<Interstitial>

}
