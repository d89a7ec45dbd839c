/*
 * Turns rewarded-ad loading callbacks into named analytics events, sent to the EventConsumer from
 * the dependency bundle, and passes attempt reports on to a separate AttemptListener. Each event
 * method builds a PlainEventBuilder with its own name, adds the common properties, adds its own
 * fields, then builds and sends. The one shared state is the request time set by onRequested and
 * read by onCached, so the cache timing holds only when a request was reported first.
 */
package com.lorrafen.ads.controller.rewarded.analytics

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.ads.controller.state.attempt.AttemptListener
import com.lorrafen.ads.mediation.stubs.AttemptData
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.TimeStepUtils
import com.lorrafen.clock.TimeProvider

internal class RewardedAttemptReporter constructor(
        private val attemptLogger: AttemptListener,
        di: RewardedDependencies
) : RewardedAttemptEvents {

    private val clock: TimeProvider = di.calendar
    private val analytics: EventConsumer = di.analytics
    private val commonInfo: CommonEventProperties = di.commonInfo

    /**
     * Clock time of the latest onRequested; stays 0 until the first one, and each later request
     * overwrites it.
     */
    private var requestTime: Long = 0

    // ---- cached/failed ----

    override fun onCached(impressionData: AdImpressionInfo) {
        val builder = Event.PlainEventBuilder("ad_rewarded_cached")
        commonInfo.addProperties(builder, impressionData)
        // Elapsed time from the last request to now, formatted by TimeStepUtils at a one-second
        // step.
        builder.putString(
                "time_1s", TimeStepUtils.formatRemaining(
                requestTime,
                clock.currentTime,
                TimeStep.STEP_1S
        )
        )
        builder.buildEvent()
                .send(analytics)
    }

    override fun onFailed(impressionId: ImpressionId) {
        val builder = Event.PlainEventBuilder("ad_rewarded_failed")
        commonInfo.addProperties(builder)
        // Failure and request events carry only the impression id, not the full impression info
        // that onCached adds.
        impressionId.enrichEvent(builder)
        builder.buildEvent()
                .send(analytics)
    }

    // ---- request/needed ----

    override fun onRequested(impressionId: ImpressionId) {
        requestTime = clock.currentTime
        val builder = Event.PlainEventBuilder("ad_rewarded_request")
        commonInfo.addProperties(builder)
        impressionId.enrichEvent(builder)
        builder.buildEvent()
                .send(analytics)
    }

    override fun onNeeded(placement: String) {
        val builder = Event.PlainEventBuilder("ad_rewarded_needed")
        commonInfo.addProperties(builder)
        builder.putString("placement", placement)
        builder.buildEvent()
                .send(analytics)
    }

    // ---- attempt ----

    override fun reportAttempt(data: AttemptData) {
        // Attempts produce no event here; they go unchanged to the injected listener.
        attemptLogger.reportAttempt(data)
    }

    // ---- cross promo ----

    override fun onCachedLanviTec(impressionData: AdImpressionInfo) {
        val builder = Event.PlainEventBuilder("ad_rewarded_cached_lanvitec")
        commonInfo.addProperties(builder, impressionData)
        builder.buildEvent()
                .send(analytics)
    }
}
