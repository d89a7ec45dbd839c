/*
 * Turns interstitial load-lifecycle callbacks into analytics events. Each method builds a named
 * event, adds the shared properties from commonInfo and its own fields, then sends the event to
 * the analytics consumer. All AttemptListener calls are forwarded unchanged to the supplied
 * attemptLogger. The one piece of state, requestTime, links onRequest to onCached.
 */
package com.lorrafen.ads.controller.interstitial.tracking

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.ads.controller.state.attempt.AttemptListener
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.formatRemaining
import com.lorrafen.analytics.event.Event
import java.util.concurrent.TimeUnit

internal class DefaultInterstitialReporter(
    private val attemptLogger: AttemptListener,
    di: InterstitialDependencies
) : InterstitialReporter,
    AttemptListener by attemptLogger {

    private val clock = di.clock
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo

    /**
     * Stays 0 until onRequest runs, so an onCached call before any request measures its time from
     * 0.
     */
    private var requestTime: Long = 0L

    override fun onCached(impressionData: AdImpressionInfo) {
        Event.PlainEventBuilder("ad_interstitial_cached").apply {
            commonInfo.addProperties(this, impressionData)
            // The time from the last request to now, formatted in one-second steps.
            putString(
                "time_1s",
                formatRemaining(requestTime, clock.currentTime, TimeStep.STEP_1S)
            )
        }.buildEvent().send(analytics)
    }

    override fun onFailed(impressionId: ImpressionId) {
        Event.PlainEventBuilder("ad_interstitial_failed").apply {
            commonInfo.addProperties(this)
            // The impression id writes its own identifying fields into the same builder.
            impressionId.enrichEvent(this)
        }.buildEvent().send(analytics)
    }

    override fun onRequest(impressionId: ImpressionId) {
        // This is stored before the event is sent, so a later onCached measures from this request.
        requestTime = clock.currentTime
        Event.PlainEventBuilder("ad_interstitial_request").apply {
            commonInfo.addProperties(this)
            impressionId.enrichEvent(this)
        }.buildEvent().send(analytics)
    }

    override fun onNeeded(placement: String) {
        Event.PlainEventBuilder("ad_interstitial_needed").apply {
            commonInfo.addProperties(this)
            putString("placement", placement)
        }.buildEvent().send(analytics)
    }

    override fun onNeededFailed(placement: String, issue: String) {
        Event.PlainEventBuilder("ad_interstitial_needed_failed").apply {
            commonInfo.addProperties(this)
            putString("placement", placement)
            putString("issue", issue)
        }.buildEvent().send(analytics)
    }

    override fun onLimited(placement: String, reason: String, duration: Long) {
        Event.PlainEventBuilder("ad_interstitial_limited").apply {
            commonInfo.addProperties(this)
            putString("placement", placement)
            putString("reason", reason)
            // The duration is read as milliseconds and truncated to whole seconds, so 2500 ms is
            // sent as 2.
            putLong("time_1s", TimeUnit.SECONDS.convert(duration, TimeUnit.MILLISECONDS))
        }.buildEvent().send(analytics)
    }

}
