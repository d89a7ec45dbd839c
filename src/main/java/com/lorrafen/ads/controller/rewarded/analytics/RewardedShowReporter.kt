/*
 * Sends analytics events for the showing of one rewarded ad, whose impression info is fixed at
 * construction. Each callback builds a named event with the common properties for that ad, mostly
 * adds the placement, and attaches a time measured to now at a one-second step. onImpression
 * stamps shownTime, which click, closed and finished measure from, so those expect an impression
 * first; expired and view-failed measure from the ad's own showTime instead.
 */
package com.lorrafen.ads.controller.rewarded.analytics

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.TimeStepUtils
import com.lorrafen.clock.TimeProvider

internal class RewardedShowReporter constructor(
        private val data: AdImpressionInfo,
        di: RewardedDependencies
) : RewardedShowEvents {

    private val clock: TimeProvider = di.calendar
    private val analytics: EventConsumer = di.analytics
    private val commonInfo: CommonEventProperties = di.commonInfo

    /**
     * Set only by onImpression; while 0, click, closed and finished measure from 0.
     */
    private var shownTime: Long = 0

    override fun onExpired() {
        val builder = Event.PlainEventBuilder("ad_rewarded_expired")
        commonInfo.addProperties(builder, data)
        // Expiry carries no placement, and its time runs from the ad's showTime rather than from
        // the impression.
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                data.showTime,
                clock.currentTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }

    override fun onClick(placement: String) {
        val builder = Event.PlainEventBuilder("ad_rewarded_click")
        commonInfo.addProperties(builder, data)
        builder.putString("placement", placement)
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                shownTime,
                clock.currentTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }

    override fun onImpression(placement: String) {
        // Stored before building so the time below and later click, close and finish events share
        // the same instant.
        shownTime = clock.currentTime
        val builder = Event.PlainEventBuilder("ad_rewarded_impression")
        commonInfo.addProperties(builder, data)
        builder.putString("placement", placement)
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                data.showTime,
                shownTime,
                TimeStep.STEP_1S
        )
        )
        // Load-to-show gap taken wholly from the impression info, with no clock read, so it is the
        // same whenever onImpression runs.
        builder.putString(
                "time_request_1s", TimeStepUtils.formatRemaining(
                data.loadTime,
                data.showTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }

    override fun onViewFailed(placement: String) {
        val builder = Event.PlainEventBuilder("ad_rewarded_viewFailed")
        commonInfo.addProperties(builder, data)
        builder.putString("placement", placement)
        // A failed view has no impression stamp, so this measures from the ad's showTime like
        // onExpired.
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                data.showTime,
                clock.currentTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }

    override fun onClosed(placement: String) {
        val builder = Event.PlainEventBuilder("ad_rewarded_closed")
        commonInfo.addProperties(builder, data)
        builder.putString("placement", placement)
        // Measured from the onImpression stamp; onFinished does the same, so both give the time
        // since the impression.
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                shownTime,
                clock.currentTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }

    override fun onFinished(placement: String) {
        val builder = Event.PlainEventBuilder("ad_rewarded_finished")
        commonInfo.addProperties(builder, data)
        builder.putString("placement", placement)
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                shownTime,
                clock.currentTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }
}
