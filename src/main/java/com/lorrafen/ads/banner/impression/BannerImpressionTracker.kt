/*
 * Reports one shown banner's impression and its clicks. Each callback bumps a counter in
 * ImpressionCounters and sends an analytics event tagged with the placement, the position key and
 * the common properties. The time that onImpression records is where the click's time_1s starts,
 * so clicks are timed from the impression.
 */
package com.lorrafen.ads.banner.impression

import com.lorrafen.ads.analytics.AdImpressionInfo
import app.banner.BannerPosition
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.timestep.TimeStep
import com.lorrafen.analytics.timestep.TimeStepUtils
import com.lorrafen.clock.TimeProvider

/**
 * Tracks banner impressions via [BannerInteractionListener] interface.
 */
internal class BannerImpressionTracker(
    private val impressionData: AdImpressionInfo,
    private val position: BannerPosition,
    private val placement: String,
    di: BannerImpressionDependencies
) : BannerInteractionListener {

    private val settings: ImpressionCounters = di.settings
    private val calendar: TimeProvider = di.calendar
    private val analytics: EventConsumer = di.analytics
    private val commonInfo = di.commonInfo
    /**
     * Stays 0 until onImpression runs, so a click before any impression is measured from 0.
     */
    private var impressionTime = 0L

    override fun onImpression() {
        // Bumped on every call, so repeated impression callbacks for one banner each count.
        settings.bannerImpressions++
        impressionTime = calendar.currentTime

        Event.PlainEventBuilder("ad_banner_impression").also {
            commonInfo.addProperties(it, impressionData)
            it.putString("place", position.key)
            it.putString("placement", placement)
            // time_1s runs from impressionData.showTime to now in 1-second steps; time_request_1s
            // below runs from loadTime to showTime, the gap between load and show.
            it.putString(
                "time_1s",
                TimeStepUtils.formatRemaining(
                    impressionData.showTime,
                    calendar.currentTime,
                    TimeStep.STEP_1S
                )
            )
            it.putString(
                "time_request_1s",
                TimeStepUtils.formatRemaining(
                    impressionData.loadTime,
                    impressionData.showTime,
                    TimeStep.STEP_1S
                )
            )
        }.buildEvent().send(analytics)
    }

    override fun onClick() {
        // Like impressions, each click call counts, with nothing to stop repeats.
        settings.bannerClicks++

        Event.PlainEventBuilder("ad_banner_click").also {
            commonInfo.addProperties(it, impressionData)
            it.putString("placement", placement)
            it.putString("place", position.key)
            it.putString(
                "time_1s",
                TimeStepUtils.formatRemaining(
                    impressionTime,
                    calendar.currentTime,
                    TimeStep.STEP_1S
                )
            )
        }.buildEvent()
            .send(analytics)
    }
}
