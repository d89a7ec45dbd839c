/*
 * Reporting contract for the interstitial request and caching flow, plus placement-level need,
 * failure and limit events.
 */
package com.lorrafen.ads.controller.interstitial.tracking

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.state.attempt.AttemptListener

/**
 * Extending AttemptListener lets one object receive both attempt and reporting callbacks.
 */
internal interface InterstitialReporter : AttemptListener {

    fun onCached(impressionData: AdImpressionInfo)
    fun onFailed(impressionId: ImpressionId)
    fun onRequest(impressionId: ImpressionId)
    fun onNeeded(placement: String)
    fun onNeededFailed(placement: String, issue: String)
    /**
     * DefaultInterstitialReporter reads duration as milliseconds.
     */
    fun onLimited(placement: String, reason: String, duration: Long)
}
