/*
 * Turns banner lifecycle callbacks into analytics events and forwards attempt reports to a wrapped
 * AttemptListener. Each callback builds a PlainEventBuilder event, adds the common properties,
 * then sends it to the analytics consumer from the dependency bundle. onBannerRequested stores the
 * request time, which the loaded and failed events later use for their time_1s elapsed field. For
 * that field to mean anything, a request must come before its load or failure.
 */
package com.lorrafen.ads.banner.impression

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies
import com.lorrafen.ads.controller.state.attempt.AttemptListener
import com.lorrafen.ads.mediation.stubs.AttemptData
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.TimeStepUtils

internal class BannerImpressionLogger(
    private val attemptLogger: AttemptListener,
    di: BannerImpressionDependencies
) : BannerImpressionListener {

    private val calendar = di.calendar
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo
    /**
     * Zero until the first onBannerRequested, so a load or failure before any request is measured
     * from 0. Each new request overwrites it, so overlapping requests share the latest time.
     */
    private var lastRequestTime = 0L

    /**
     * Pure delegation; this callback sends no event of its own.
     */
    override fun reportAttempt(data: AttemptData) {
        attemptLogger.reportAttempt(data)
    }

    override fun onBannerLoaded(impressionData: AdImpressionInfo) {
        Event.PlainEventBuilder("ad_banner_loaded")
            .also {
                // Only the loaded event passes impressionData to addProperties; the others pass
                // just the builder, and failed and request add the impression id through
                // enrichEvent.
                commonInfo.addProperties(it, impressionData)
                it.putString(
                    "time_1s",
                    TimeStepUtils.formatRemaining(lastRequestTime, calendar.currentTime, TimeStep.STEP_1S)
                )
            }
            .buildEvent()
            .send(analytics)
    }

    override fun onBannerFailed(impressionId: ImpressionId) {
        Event.PlainEventBuilder("ad_banner_failed")
            .also {
                commonInfo.addProperties(it)
                impressionId.enrichEvent(it)

                it.putString(
                    "time_1s",
                    TimeStepUtils.formatRemaining(lastRequestTime, calendar.currentTime, TimeStep.STEP_1S)
                )
            }
            .buildEvent()
            .send(analytics)
    }

    override fun onBannerRequested(impressionId: ImpressionId) {
        lastRequestTime = calendar.currentTime

        Event.PlainEventBuilder("ad_banner_request")
            .also {
                commonInfo.addProperties(it)
                impressionId.enrichEvent(it)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun onBannerLimited(placement: String, reason: String) {
        Event.PlainEventBuilder("ad_banner_limited")
            .also {
                commonInfo.addProperties(it)
                it.putString("placement", placement)
                it.putString("reason", reason)
            }
            .buildEvent()
            .send(analytics)
    }

    override fun onBannerNeeded(placement: String) {
        Event.PlainEventBuilder("ad_banner_needed")
            .also {
                commonInfo.addProperties(it)
                it.putString("placement", placement)
            }
            .buildEvent()
            .send(analytics)
    }

}
