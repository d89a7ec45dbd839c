/*
 * Loading-side callbacks for a rewarded ad (need, request, cache, failure, LanviTec cache),
 * extending AttemptListener so one object also takes attempt reports.
 */
package com.lorrafen.ads.controller.rewarded.analytics

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.state.attempt.AttemptListener

internal interface RewardedAttemptEvents : AttemptListener {
    fun onCached(impressionData: AdImpressionInfo)
    fun onFailed(impressionId: ImpressionId)
    fun onRequested(impressionId: ImpressionId)
    fun onNeeded(placement: String)
    fun onCachedLanviTec(impressionData: AdImpressionInfo)
}
