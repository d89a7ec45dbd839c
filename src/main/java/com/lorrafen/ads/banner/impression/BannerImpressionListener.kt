package com.lorrafen.ads.banner.impression

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.state.attempt.AttemptListener

/**
 * Listener for banner impressions.
 * Implements [AttemptListener] to report banner attempts.
 */
internal interface BannerImpressionListener : AttemptListener {

    /**
     * Banner loaded
     * @param impressionData AdImpressionInfo data
     */
    fun onBannerLoaded(impressionData: AdImpressionInfo)

    /**
     * Banner load failed
     * @param impressionId Id for impression
     */
    fun onBannerFailed(impressionId: ImpressionId)

    /**
     * Banner loading started
     * @param impressionId Id for impression
     */
    fun onBannerRequested(impressionId: ImpressionId)

    /**
     * Banner limitations
     * @param placement Current placement in which we cannot show banner
     * @param reason Reason for banner not being showed
     */
    fun onBannerLimited(placement: String, reason: String)

    /**
     * Banner need notification
     * @param placement Current placement in which we need banner
     */
    fun onBannerNeeded(placement: String)

}
