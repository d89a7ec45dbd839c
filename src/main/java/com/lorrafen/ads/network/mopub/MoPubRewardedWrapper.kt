package com.lorrafen.ads.network.mopub

import com.lorrafen.ads.mopub.rewarded.DefaultRewardedAdListener
import com.lorrafen.waterfall.WaterfallData
import com.lorrafen.waterfall.WaterfallListener
import com.mopub.network.AdResponse

/**
 * MoPub's rewarded ads: one SDK listener shared by every rewarded ad, the waterfall of each ad
 * unit, and the show of a loaded ad unit.
 */
internal interface MoPubRewardedWrapper {

    fun setCallback(callback: WaterfallListener?)

    fun addListener(listener: DefaultRewardedAdListener)

    fun removeListener(listener: DefaultRewardedAdListener)

    fun getAdResponse(adUnit: String): AdResponse?

    /**
     * The waterfall of the last load of [adUnit].
     */
    fun getLastError(adUnit: String): WaterfallData?

    /**
     * Plays the ad loaded for [adUnit].
     */
    fun loadAd(adUnit: String)
}
