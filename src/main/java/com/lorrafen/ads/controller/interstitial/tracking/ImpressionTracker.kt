/*
 * Reports analytics events for a single interstitial whose impressionData is fixed at
 * construction. Each callback builds a named event from the common properties and impression info,
 * adds the placement and elapsed times, and sends it. onClick and onImpression also increment the
 * shared impression counters. impressionTime, written by onImpression, is the start point for the
 * click and close durations.
 */
package com.lorrafen.ads.controller.interstitial.tracking

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.formatRemaining
import com.lorrafen.analytics.event.Event

internal class ImpressionTracker(
    private val impressionData: AdImpressionInfo,
    di: InterstitialDependencies
) : ImpressionListener {

    private val settings = di.settings
    private val clock = di.clock
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo

    /**
     * Stays 0 until onImpression runs, so onClick or onClosed before it measure from 0.
     */
    private var impressionTime: Long = 0L

    override fun onExpired() {
        Event.PlainEventBuilder("ad_interstitial_expired").apply {
            commonInfo.addProperties(this, impressionData)
            // The time from when the ad was shown to now.
            putString(
                "time_1s", formatRemaining(impressionData.showTime, clock.currentTime, TimeStep.STEP_1S)
            )
        }.buildEvent().send(analytics)
    }

    override fun onClick(placement: String) {
        // The click is counted in the shared counters before the event is built.
        settings.interstitialClicks++
        Event.PlainEventBuilder("ad_interstitial_click").apply {
            commonInfo.addProperties(this, impressionData)
            putString("placement", placement)
            putString(
                "time_1s", formatRemaining(impressionTime, clock.currentTime, TimeStep.STEP_1S)
            )
        }.buildEvent().send(analytics)
    }

    override fun onImpression(placement: String) {
        settings.interstitialImpressions++
        impressionTime = clock.currentTime
        Event.PlainEventBuilder("ad_interstitial_impression").apply {
            commonInfo.addProperties(this, impressionData)
            putString("placement", placement)
            putString(
                "time_1s", formatRemaining(impressionData.showTime, impressionTime, TimeStep.STEP_1S)
            )
            // The load-to-show span is taken wholly from impressionData and does not depend on the
            // clock.
            putString(
                "time_request_1s", formatRemaining(impressionData.loadTime, impressionData.showTime, TimeStep.STEP_1S)
            )
        }.buildEvent().send(analytics)
    }

    override fun onViewFailed(placement: String) {
        Event.PlainEventBuilder("ad_interstitial_viewFailed").apply {
            commonInfo.addProperties(this, impressionData)
            putString("placement", placement)
            // Like onExpired, this measures from showTime, not from the impression as onClosed
            // does.
            putString(
                "time_1s", formatRemaining(impressionData.showTime, clock.currentTime, TimeStep.STEP_1S)
            )
        }.buildEvent().send(analytics)
    }

    override fun onClosed(placement: String) {
        Event.PlainEventBuilder("ad_interstitial_closed").apply {
            commonInfo.addProperties(this, impressionData)
            putString("placement", placement)
            // The time the ad stayed open after its impression was reported.
            putString(
                "time_1s", formatRemaining(impressionTime, clock.currentTime, TimeStep.STEP_1S)
            )
        }.buildEvent().send(analytics)
    }

}
